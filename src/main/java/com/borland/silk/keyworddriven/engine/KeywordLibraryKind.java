package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.runner.dotnet.DotNetAssemblyLibrary;
import com.borland.silk.keyworddriven.runner.dotnet.DotNetRunner;
import com.borland.silk.keyworddriven.runner.java.JavaRunner;
import com.borland.silk.keyworddriven.runner.kwdfiles.KwdFileRunner;
import com.borland.silk.keyworddriven.runner.partner.PartnerKeywordLibrary;
import com.borland.silk.keyworddriven.runner.partner.PartnerTestRunner;
import com.borland.silk.keyworddriven.runner.silk4j.Silk4JRunner;
import com.borland.silk.keyworddriven.runner.workbench.WorkbenchKeywordLibrary;
import com.borland.silk.keyworddriven.runner.workbench.WorkbenchRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;

/**
 * For Keyword Driven Testing, there are several kinds of {@link KeywordLibrary}. 
 * Abstracts the specifics of each kind for the engine.
 * @see #createKeywordLibrary(String)
 * @see #createKeywordLibrary(URI)
 * @see #createKeywordRunner(KeywordLibrary, EngineOptions)
 */
public enum KeywordLibraryKind {
   /**
    * Java and Jar share JavaRunner and differ only in the library class they construct.
    */
   Java {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new JavaRunner(library, options);
      }
   },
   Silk4J {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new Silk4JRunner(library, options);
      }
   },
   Jar {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new JavaRunner(library, options);
      }

      @Override
      protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
         return JarLibrary.class;
      }
   },
   DotNet {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new DotNetRunner(library, options);
      }
   },
   Silk4NET {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new DotNetRunner(library, options);
      }
      
      @Override
      protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
         return DotNetAssemblyLibrary.class;
      }
   },
   DotNetAssembly {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new DotNetRunner(library, options);
      }
      
      @Override
      protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
         return DotNetAssemblyLibrary.class;
      }
   },
   KwdFilesOnly {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new KwdFileRunner(library, options);
      }
      
      @Override
      protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
         return KwdFilesOnlyKeywordLibrary.class;
      }
   },
   Workbench {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         // The cast requires a library created by this kind, i.e. a WorkbenchKeywordLibrary.
         return new WorkbenchRunner((WorkbenchKeywordLibrary)library, options);
      }
      
      @Override
      protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
         // The communicator jar is loaded before the class is handed to reflective construction.
         SilkTestKeywordRunnerUtils.loadCommunicatorJAR();
         return WorkbenchKeywordLibrary.class;
      }
   },
   SilkTestClassic {
      @Override
      public IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options) {
         return new PartnerTestRunner((PartnerKeywordLibrary)library, options);
      }

     @Override
     protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
        SilkTestKeywordRunnerUtils.loadCommunicatorJAR();
        return PartnerKeywordLibrary.class;
     }
   };
   /**
    * Creates a {@link KeywordLibrary} of the requested kind, at the given location. If the location is a .zip file,
    * it will be unzipped and processed further.
    * @param libraryLocation a file URI
    */
   public KeywordLibrary createKeywordLibrary(String libraryLocation) {
      return createKeywordLibrary(URI.create(libraryLocation));
   }

   /**
    * Creates a {@link KeywordLibrary} of the requested kind, at the given location. If the location is a .zip file,
    * it will be unzipped and processed further.
    * @param fileUri a file URI
    */
   public KeywordLibrary createKeywordLibrary(URI fileUri) {
      File file = new File(fileUri);
      if (!file.exists()) {
         throw new RuntimeException(new FileNotFoundException(file.getAbsolutePath()));
      }
      // Only a regular file ending in ".zip", in any case, is unzipped. Directories and other
      // files are used as the library folder directly.
      boolean isZipFile = file.isFile() && file.getName().toLowerCase().endsWith(".zip");
      File libraryFolder;
      if (isZipFile) {
         try {
            libraryFolder = ZippedKeywordLibraryRegistry.unzip(file);
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
      } else {
         libraryFolder = file;
      }
      KeywordLibrary result = null;
      try {
         // Every library class must offer a public (KeywordLibraryKind, File) constructor. Any
         // reflective failure is rethrown unchecked.
         Constructor<? extends KeywordLibrary> constructor = getKeywordLibraryClass().getConstructor(KeywordLibraryKind.class, File.class);
         result = constructor.newInstance(this, libraryFolder);
         result.setWasZipped(isZipFile);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
      return result;
   }

   /**
    * Creates a {@link IKeywordRunner} instance to run keywords of this library kind.
    */
   public abstract IKeywordRunner createKeywordRunner(KeywordLibrary library, EngineOptions options);

   /**
    * Each subclass of {@link KeywordLibraryKind} should create its respective library kind.
    */
   protected Class<? extends KeywordLibrary> getKeywordLibraryClass() {
      // Kinds that do not override this get the plain KeywordLibrary, which reads library.xml and
      // keyword files.
      return KeywordLibrary.class;
   }

   /**
    * @param kind
    * @return true if the given string is a valid {@link KeywordLibraryKind} (e.g. Java or Silk4J) or false otherwise.
    */
   public static boolean isValidKind(String kind) {
      for (KeywordLibraryKind k : KeywordLibraryKind.values()) {
         // Matching is exact and case-sensitive against the constant name, e.g. "Java" is valid
         // and "java" is not.
         if (k.name().equals(kind)) {
            return true;
         }
      }
      return false;
   }
}
