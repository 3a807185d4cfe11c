package com.borland.silk.keyworddriven.library;

import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.library.docbuilder.AbstractKeywordMethod;
import com.borland.silk.keyworddriven.library.docbuilder.ReflectionBasedKeywordMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ClassFinder parses a JAR/Directory and provides access to all classes
 * and all keyword sequence definitions contained within it.  It also creates a 
 * ClassLoader that enables loading these classes into the VM.
 */
public class ClassFinder {
    /**
     * Matched case-insensitively, so "Foo.CLASS" also counts as a class file.
     */
    private static final String CLASS_FILE_EXT = ".class";
    private static final String JAR_FILE_EXT   = ".jar";
	/**
	 * Every line read from a sequence or test file is re-terminated with this, so stored content
	 * ends with the platform separator even where the source had none or used another one.
	 */
	private static final String NL             = System.getProperty("line.separator");
	
    private final Set<String> allClasses;
    private final Map<String, String> allMidLevelKeywords;
    private final Map<String, String> allKeywordDrivenTests;
    private final Set<URL>    allClassLoaderURLs;
    private final CloseableURLClassLoader classLoader;
    
    /**
     * Constructor for characterizing the contents of a library directly from a Jar file or folder of class files.
     * @param location JAR file or class directory.
     * @param parentClassLoader ClassLoader which will be used to load the contents of the file or folder
     * @throws FileNotFoundException If the file cannot be found
     */
    public ClassFinder(File location, ClassLoader parentClassLoader) throws FileNotFoundException {
    	this(location, parentClassLoader, Collections.<URL>emptyList());
    }
    
    /**
     * Constructor for characterizing the contents of a library directly from a Jar file or folder of class files.
     * @param location The class-directory or jars to be searched for classes and keywords.
     * @param parentClassLoader The parent class loader which is used to load the contents of location.
     * @param additionalClassLoaderURLs Other URLs added to the class loader used for location, 
     * e.g. JARs on which classes in location may depend. 
     * @throws FileNotFoundException If the file cannot be found
     */
    public ClassFinder(File location, ClassLoader parentClassLoader, Collection<URL> additionalClassLoaderURLs) throws FileNotFoundException {
        // Collections are built before scanning because processDirectory and processJarFile fill
        // them during construction.
        this.allClasses   	         = new HashSet<String>();
        this.allMidLevelKeywords     = new HashMap<String, String>();
        this.allKeywordDrivenTests   = new HashMap<String, String>();
        this.allClassLoaderURLs      = new HashSet<URL>();
        
        // A missing location fails fast; anything that exists but is not a directory is treated as
        // a JAR, whatever its extension.
        if(!location.exists() ) {
        	throw new FileNotFoundException(location.getAbsolutePath());
        }
        else if(location.isDirectory() ) {
            processDirectory(location, location.getAbsolutePath());        	
        }
        else {
            processJarFile(location);        	
        }
        // The location itself is added after scanning; nested JARs found in a directory were
        // already added by processDirectory, so the loader sees both.
        addToClassLoaderURLs(location);
        allClassLoaderURLs.addAll(additionalClassLoaderURLs);
        // The loader is created once here; URLs added later through addClassLoaderURLs do not
        // reach it.
        classLoader = ClassLoaderRegistry.getClassLoader(allClassLoaderURLs, parentClassLoader);        
    }
    
    /**
     * Returns all classes within the JAR file or directory.
     */
    public List<Class<?>> getAllClasses() {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        
        // Set order is a HashSet's, so the order of returned classes is unspecified.
        for(String className : allClasses) {
            try {
                // Classes that cannot be found or whose dependencies are absent are silently
                // dropped, so the result may hold fewer entries than allClasses.
                classes.add(classLoader.loadClass(className));
            }
            catch (ClassNotFoundException e) {
            } 
            catch (NoClassDefFoundError e) {
            }
            catch (UnsupportedClassVersionError err){
            	// A class compiled for a newer Java aborts the whole listing, unlike missing
            	// classes, since every later class would likely fail too.
            	throw new RuntimeException("Java version mismatch: the keyword library build needs the same or a newer Java version as the library classes were built with.", err);
            }
        }
        
        return classes;
    }

    /**
     * Generates AbstractKeywordMethod objects for all valid keyword methods declared in all classes.
     */
    public Collection<AbstractKeywordMethod> getKeywordMethods() {
        List<AbstractKeywordMethod> keywords = new ArrayList<AbstractKeywordMethod>();
        
        try {
	        for(Class<?> clazz : getAllClasses())
	        {
	        	try
	        	{
		            // getDeclaredMethods can itself raise NoClassDefFoundError when a signature
		            // names an absent type, which is why the catch wraps the whole loop.
		            for(Method m : clazz.getDeclaredMethods()) {
		            	ReflectionBasedKeywordMethod keywordMethod = new ReflectionBasedKeywordMethod(m);
		                if (keywordMethod.isValid()) {
		                	keywords.add(keywordMethod);
		                }
		            }
	        	}
	        	catch(NoClassDefFoundError ignored)
	        	{
	        		// the class refers to a class that is not part of any of the searched jars, so it is skipped
	        	}
	        }
        }
        catch (SecurityException e) { 
        	throw new RuntimeException(e);
        }        
        
        return keywords;
    }
    
    public Map<String, String> getAllMidLevelKeywords() {
        return allMidLevelKeywords;
    }
    
    public Map<String, String> getKeywordDrivenTests() {
        return allKeywordDrivenTests;
    }
    
    public ClassLoader getClassLoader() {
        return this.classLoader;
    }
    
    /**
     * Only updates the stored set; the already-built classLoader is not rebuilt.
     */
    public void addClassLoaderURLs(Collection<URL> urls) {
        allClassLoaderURLs.addAll(urls);
    }
    
    public void close() {
        classLoader.close();
    }
    
    private void processJarFile(File jarFile) {
        ZipInputStream zip = null;
        try {
            zip = new ZipInputStream (new FileInputStream(jarFile) );
            for(ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Class entries are checked first, so a ".class" entry is never also taken as a
                // keyword sequence or test.
                if( entry.getName().toLowerCase().endsWith(CLASS_FILE_EXT) && !entry.isDirectory() ) {
                	allClasses.add(getClassName(entry.getName()));
                }
                else if (!entry.isDirectory() && EngineModelReader.isKeywordSequence(entry.getName()) ) {
                	// Name keeps its folder path within the JAR; only the text after the last dot
                	// is removed.
                	String nameWOExt = entry.getName().substring(0, entry.getName().lastIndexOf('.') );
                	StringBuilder content = new StringBuilder();
                	// The Scanner wraps the shared zip stream and is deliberately not closed,
                	// since closing it would close the ZipInputStream mid-iteration; reading to
                	// end of line stops at the current entry's end.
                	Scanner sc = new Scanner(zip, "UTF-8");
                	while( sc.hasNextLine() ) {
                	    content.append(sc.nextLine());
                	    content.append(NL);
                	}
                    // A later entry with the same name overwrites an earlier one.
                    allMidLevelKeywords .put(nameWOExt,content.toString());
                }
                else if (!entry.isDirectory() && EngineModelReader.isKeywordDrivenTest(entry.getName()) ) {
                    String nameWOExt = entry.getName().substring(0, entry.getName().lastIndexOf('.') );
                    StringBuilder content = new StringBuilder();
                    Scanner sc = new Scanner(zip, "UTF-8");
                    while( sc.hasNextLine() ) {
                        content.append(sc.nextLine());
                        content.append(NL);
                    }
                    allKeywordDrivenTests .put(nameWOExt,content.toString());
                }
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	if( zip != null ) {
        		try {
					zip.close();
				} 
        		catch (IOException e) {
        			e.printStackTrace();
				}
        	}
        }
    }
    
    private void processDirectory (File location, String rootLocationPath) {
        // listFiles returns null if the directory cannot be read, which would throw here.
        for(File file : location.listFiles()) {
            if(file.isDirectory()) {
                processDirectory(file, rootLocationPath);
            }
            else if(file.getName().toLowerCase().endsWith(CLASS_FILE_EXT) && !file.isDirectory()) {
                // Strips the root prefix and normalises Windows separators so getClassName always
                // sees "/" paths, e.g. "/com/x/A.class" becomes "com.x.A"; the leading "/" yields
                // an empty first segment, which getClassName skips.
                String packageRelativePath = file.getAbsolutePath().substring(rootLocationPath.length()).replace('\\', '/');
                allClasses.add(getClassName(packageRelativePath));
            }
            else if(file.getName().toLowerCase().endsWith(JAR_FILE_EXT) && !file.isDirectory()) {
                // Nested JARs are scanned and put on the class path, but only their contents are
                // indexed, not their own nested JARs.
                processJarFile(file);
                addToClassLoaderURLs(file);
            }
            else if(EngineModelReader.isKeywordSequence(file)) {
                processFile(file, allMidLevelKeywords);
            }
            else if(EngineModelReader.isKeywordDrivenTest(file)) {
                processFile(file, allKeywordDrivenTests);
            }
        }
    }
    
    private void processFile(File file, Map<String,String> addTo) {
        // Unlike JAR entries, directory files are keyed by bare file name, so same-named files in
        // different folders overwrite each other.
        String nameWOExt = file.getName().substring(0, file.getName().lastIndexOf('.') );
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            StringBuilder content = new StringBuilder();
            while((line = br.readLine()) != null) {
                content.append(line);
                content.append(NL);
            }
            addTo.put(nameWOExt,content.toString());
        }
        catch (IOException e) { 
        	// ignore this
        }
        finally {
        	if( br != null ) {
        		try { br.close(); } catch (IOException e) { /* ignore this */ }
        	}
        }
    }
    
    /**
     * Converts "a/b/C.class" to "a.b.C"; the suffix is trimmed only from a segment ending in
     * ".class", case-insensitively.
     */
    private String getClassName(String packageRelativePath) {
        StringBuilder className = new StringBuilder();
        for(String segment : packageRelativePath.split("/")) {
            // An empty leading segment adds nothing, so no dot is emitted before the first real
            // segment.
            if (className.length() != 0) {
                className.append(".");
            }
            className.append(segment);
            
            if (segment.toLowerCase().endsWith(CLASS_FILE_EXT)) {
                className.setLength(className.length() - CLASS_FILE_EXT.length() );
            }
        }
        return className.toString();
    }
    
    private void addToClassLoaderURLs (File file) {
        try {
            allClassLoaderURLs.add(file.toURI().toURL());
        } 
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
