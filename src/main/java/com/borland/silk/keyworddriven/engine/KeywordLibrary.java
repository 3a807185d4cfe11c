/*
 * Holds the keywords, keyword sequences and keyword-driven tests of one library location, and
 * reads them lazily on the first call to a getter that needs them. Loading first reads the
 * library.xml document in the location, if it is present, into the name, meta info, tests, client
 * version, global variables and the all-keywords map. It then scans the location's files,
 * subfolders and jar archives for keyword sequence and keyword-driven test files. Sequences go
 * into both the all-keywords map and the sequence map, while tests go only into the test map.
 * Global variables are read separately, on each call, from a properties entry in the location or
 * in jars inside it.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.Keyword;
import com.borland.silk.keyworddriven.library.docbuilder.DocBuilder;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.GlobalVariable;
import com.borland.silk.keyworddriven.library.model.LibraryModelReader;
import com.borland.silk.keyworddriven.library.model.MetaInfo;
import com.borland.silk.keyworddriven.library.model.Test;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Represents a Keyword Library. Keyword Libraries can be of several {@link KeywordLibraryKind}s, such as Java or
 * Silk4J
 */
public class KeywordLibrary {
   /**
    * Compared case-sensitively in getGlobalVariables, but after lower-casing the file name in the
    * keyword file scan.
    */
   private static final String JAR_FILE_EXT = ".jar";
   private final KeywordLibraryKind kind;// e.g. Java
   private String libraryName = null;
   private String clientVersion = null;
   private File location;// e.g. the directory containing the library
   private boolean wasZipped;
   /**
    * Keyed by qualified name for library.xml entries and by keyword id for sequences; null until
    * the first load.
    */
   protected Map<String,Keyword> allKeywords;
   /**
    * Keyed by keyword id; every entry here is also put into allKeywords.
    */
   protected Map<String,Keyword> keywordSequences;
   protected Map<String,Keyword> keywordDrivenTests;
   /**
    * Set in a finally block, so a load that throws is not tried again and the maps keep whatever
    * was added before the failure.
    */
   private boolean wasLoaded;
   /**
    * Null unless a library.xml was read; the same holds for tests and globalVariables.
    */
   private List<MetaInfo> metaInfo;
   private List<Test> tests;
   private List<GlobalVariable> globalVariables;

   /**
    * Stores the kind and location only; no file is read until a getter that loads is called.
    */
   public KeywordLibrary(KeywordLibraryKind kind, File folder) {
      this.kind = kind;
      this.location = folder;
   }

   public KeywordLibraryKind getKind() {
      return kind;
   }

   public File getLocation() {
      return location;
   }

   /**
    * Changing the location after the first load does not reload the keywords.
    */
   protected void setLocation(File location) {
      this.location = location;
   }

   public void setWasZipped(boolean wasZipped) {
      this.wasZipped = wasZipped;
   }

   public boolean wasZipped() {
      return wasZipped;
   }

   public String getLibraryName() {
      loadIfRequired();
      return libraryName;
   }

   public List<MetaInfo> getMetaInfoList() {
      loadIfRequired();
      return metaInfo;
   }

   public List<Test> getTestList() {
      loadIfRequired();
      return tests;
   }

   /**
    * Returns the first entry whose key equals the given key ignoring case; a null key matches only
    * an entry with a null key. For example, "Author" matches an entry keyed "author".
    */
   public MetaInfo getMetaInfo(String key) {
      loadIfRequired();
      List<MetaInfo> metaInfos = getMetaInfoList();
      if (metaInfos == null) {
         return null;
      }
      for(MetaInfo mi : metaInfos){
         String miKey = mi.getKey();
         if((miKey == null && key == null) || (key != null && key.equalsIgnoreCase(miKey))){
            return mi;
         }
      }
      return null;
   }

   public List<GlobalVariable> getGlobalVariableList() {
      loadIfRequired();
      return globalVariables;
   }

   public String getClientVersion() {
      loadIfRequired();
      return clientVersion;
   }


   /**
    * Ignores the extension and returns a one-element list that holds the location itself.
    */
   public List<File> getFiles(String extension) {
      List<File> result = new ArrayList<>();
      result.add(getLocation());
      return result;
   }

   /**
    * Returns the map's values view, so later changes to the map show through it.
    */
   public Collection<Keyword> getAllKeywords() {
      return getKeywordMap().values();
   }

   public Collection<Keyword> getKeywordSequences() {
      return getMidlevelKeywordsMap().values();
   }

   public Collection<Keyword> getKeywordDrivenTests() {
      return getKeywordDrivenTestsMap().values();
   }

   /**
    * Looks up by the exact map key, which is a qualified name for library.xml keywords and a
    * keyword id for sequences; null if absent.
    */
   public Keyword getKeyword(String name) {
      return getKeywordMap().get(name);
   }

   public Keyword getKeywordDrivenTest(String name) {
      return getKeywordDrivenTestsMap().get(name);
   }

   /**
    * Does not load the library or cache its result, and reads from disk on each call. For a
    * folder, jars are scanned in listFiles order, and a later jar that holds the entry replaces
    * the result of an earlier one. Returns null if no entry is found.
    */
   public GlobalVariables getGlobalVariables() {
      GlobalVariables result = null;
      if (location == null) {
         return result;
      }
      if (location.isDirectory()) {
         for (File file : location.listFiles()) {
            if (file.isFile() && file.getName().endsWith(JAR_FILE_EXT)) {
               ZipFile zipFile = null;
               try {
                  // A jar that fails to open or read is skipped and the search goes on with the
                  // next file.
                  zipFile = new ZipFile(file);
                  Enumeration<? extends ZipEntry> entries = zipFile.entries();
                  while (entries.hasMoreElements()) {
                     ZipEntry entry = entries.nextElement();
                     if (entry.isDirectory()) {
                        continue;
                     }
                     // Only an entry whose full path equals the constant exactly matches, so the
                     // entry must sit at that path inside the jar.
                     if (!entry.getName().equals(Engine.GLOBAL_VARIABLES_PROPERTIES)) {
                        continue;
                     }

                     result = new GlobalVariables(zipFile.getInputStream(entry));
                     break;
                  }
               } catch (IOException e) {
                  // ignore, keep looking
               } finally {
                  // Runs for every jar, including one that failed to open, where zipFile stays
                  // null and close does nothing.
                  close(zipFile);
               }
            }
         }
      } else {
         // When the location is not a directory, such as a jar, its own entry is read.
         try (ZipFile zipFile = new ZipFile(location)) {
            // A location that is not an archive fails to open and the method returns null.
            ZipEntry entry = zipFile.getEntry(Engine.GLOBAL_VARIABLES_PROPERTIES);
            if (entry != null) {
               result = new GlobalVariables(zipFile.getInputStream(entry));
            }
         } catch (IOException e) {
            // ignore, not an archive
         }
      }
      return result;
   }

   @Override
   public String toString() {
      // KeywordRunnerRegistry uses this text as its key, so two libraries with the same kind and
      // location share one runner.
      return getKind() + ":" + getLocation();
   }

   private void loadIfRequired() {
      if (!wasLoaded) {
         try {
            load();
         } finally {
            wasLoaded = true;
         }
      }
   }

   /**
    * Fresh maps are created first so that both loaders can write into them. Library.xml keywords
    * are added before the file-based ones, so a sequence whose id equals an existing key replaces
    * that entry.
    */
   private void load() {
      allKeywords = new HashMap<>();
      keywordSequences = new HashMap<>();
      keywordDrivenTests = new HashMap<>();

      loadKeywordsAndAdditionalInfoFromLibraryXml();
      loadKeywordsFromKeywordFiles();
   }

   /**
    * Copies only the group, name and description, plus each argument's name and out flag.
    */
   protected Keyword convertLibraryModelToEngineModel(com.borland.silk.keyworddriven.library.model.Keyword keyword) {
      Keyword result = new Keyword();
      result.setGroup(keyword.getGroup());
      result.setName(keyword.getName());
      result.setDescription(keyword.getDescription());
      for (FormalArgument argument : keyword.getArgument()) {
         com.borland.silk.keyworddriven.engine.model.FormalArgument arg = new com.borland.silk.keyworddriven.engine.model.FormalArgument();
         arg.setName(argument.getName());
         arg.setOut(argument.isOut());
         result.getArgument().add(arg);
      }
      return result;
   }

   /**
    * Does nothing when the file is absent, which leaves the name, meta info and the other fields
    * null. Any read or parse failure is rethrown unchecked and stops the load before the keyword
    * files are scanned.
    */
   protected void loadKeywordsAndAdditionalInfoFromLibraryXml() {// load library.xml
      File libraryDocFile = new File(getLocation().getAbsolutePath() + File.separator + DocBuilder.LIBRARY_XML_FILENAME);
      if (libraryDocFile.exists()) {
         try {
            com.borland.silk.keyworddriven.library.model.KeywordLibrary library = new LibraryModelReader(libraryDocFile).getKeywordLibrary();
            libraryName = library.getName();
            metaInfo = library.getMetaInfo();
            tests = library.getTest();
            clientVersion = library.getClientVersion();
            globalVariables = library.getGlobalVariable();
            for (com.borland.silk.keyworddriven.library.model.Keyword keyword : library.getKeyword()) {
               allKeywords.put(EngineModelReader.getQualifiedName(keyword), convertLibraryModelToEngineModel(keyword));
            }
         } catch (Exception ex) {
            throw new RuntimeException(ex);
         }
      }
   }

   protected void loadKeywordsFromKeywordFiles() {
      loadKeywordsFromKeywordFiles(getLocation());
   }

   /**
    * File checks run in this order: sequence, test, jar, then directory. The method recurses into
    * subfolders, while a jar's entries are read directly and are not searched for nested archives.
    */
   private void loadKeywordsFromKeywordFiles(File libraryLocation) {
      File[] files = libraryLocation.listFiles();
      // listFiles returns null when the location is not a folder or cannot be read, for example
      // when the location is a jar, and then nothing is scanned.
      if (files == null) {
         return;
      }
      for (File file : files) {
         if (EngineModelReader.isKeywordSequence(file)) {
            Keyword keyword = new EngineModelReader(file).getKeyword();
            addKeywordSequence(keyword);
         } else if (EngineModelReader.isKeywordDrivenTest(file)) {
            Keyword test = new EngineModelReader(file).getKeyword();
            addKeywordDrivenTest(test);
         } else if (file.getName().toLowerCase().endsWith(JAR_FILE_EXT) && file.isFile()) {
            ZipFile zipFile = null;
            try {
               // If a jar fails partway, the keywords already added from it stay and the remaining
               // entries are skipped.
               zipFile = new ZipFile(file);
               Enumeration<? extends ZipEntry> entries = zipFile.entries();
               while (entries.hasMoreElements()) {
                  ZipEntry entry = entries.nextElement();
                  if (!entry.isDirectory() && EngineModelReader.isKeywordSequence(entry.getName())) {
                     // The name is the entry path without its last extension; for example, "a/B.x"
                     // gives "a/B", so the folder part stays in the name.
                     String keywordName = entry.getName().substring(0, entry.getName().lastIndexOf('.'));
                     Keyword keyword = new EngineModelReader(zipFile.getInputStream(entry), keywordName).getKeyword();
                     addKeywordSequence(keyword);
                  } else if (!entry.isDirectory() && EngineModelReader.isKeywordDrivenTest(entry.getName())) {
                     String testName = entry.getName().substring(0, entry.getName().lastIndexOf('.'));
                     Keyword test = new EngineModelReader(zipFile.getInputStream(entry), testName).getKeyword();
                     addKeywordDrivenTest(test);
                  }
               }
            } catch (IOException e) {
               //ignore
            } finally {
               close(zipFile);
            }
         } else if(file.isDirectory()){
            // recursively scan keyword directories if they exist
            loadKeywordsFromKeywordFiles(file);
         }
      }
   }

   /**
    * Null keywords from the reader are dropped. A later sequence with the same id replaces the
    * earlier one in both maps.
    */
   private void addKeywordSequence(Keyword keyword) {
      if (keyword != null) {
         allKeywords.put(EngineModelReader.getKeywordId(keyword), keyword);
         keywordSequences.put(EngineModelReader.getKeywordId(keyword), keyword);
      }
   }

   /**
    * Tests go only into the test map, so getKeyword never finds them.
    */
   private void addKeywordDrivenTest(Keyword test) {
      if (test != null) {
         keywordDrivenTests.put(EngineModelReader.getKeywordId(test), test);
      }
   }

   /**
    * Close errors are swallowed so that they cannot hide the result or an earlier exception.
    */
   private void close(ZipFile zipFile) {
      if (zipFile != null) {
         try {
            zipFile.close();
         } catch (IOException e) {//ignore
         }
      }
   }

   /**
    * Each map getter loads on first use and returns the internal map itself, so changes that
    * callers make affect this library.
    */
   protected Map<String,Keyword> getKeywordMap() {
      loadIfRequired();
      return allKeywords;
   }

   protected Map<String,Keyword> getMidlevelKeywordsMap() {
      loadIfRequired();
      return keywordSequences;
   }

   protected Map<String,Keyword> getKeywordDrivenTestsMap() {
      loadIfRequired();
      return keywordDrivenTests;
   }
}
