package com.borland.silk.keyworddriven.library.docbuilder;

import com.borland.silk.keyworddriven.library.ClassFinder;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates a complete keyword library.
 * 
 * The DocBuilder scans all *.class files in a JAR or in a directory making up the keyword library.
 * JAR files directly inside the given directory are copied to the archive file which is produced
 * together with the library XML.
 *    
 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder
 * @see com.borland.silk.keyworddriven.library.scupload.KeywordLibraryUploader
 */
public class DocBuilder {
    public static final String LIBRARY_XML_FILENAME = "library.xml";
    
    /**
	 * Builds a keyword library by scanning the JAR or directory and writes the library XML file
	 * and the contained JAR files into a ZIP archive.
     * 
     * @param args Arguments array containing:<br>
	 *             1. Library name.<br>
	 *             2. Library kind.<br>
	 *             3. Path to JAR file or directory containing JARs or class files.<br>
	 *             4. Result archive file.<br>
     *             
     * @throws Exception Exception
     */
    public static void main( String[] args ) throws Exception
    {
        // Exactly four values are needed; the "-build" flag has already been stripped by
        // CommandlineUtility.
        if( args.length != 4 ) {
            usage();
            System.exit(-1);
        }
        
        String libraryName = args[0];
        KeywordLibraryKind kind = null;
        try {
            kind = KeywordLibraryKind.fromValue(args[1]);
        } catch (IllegalArgumentException iae) {
            usage();
            System.err.println("Keyword Library Kind has to be one of the following:");
            for (KeywordLibraryKind libraryKind : KeywordLibraryKind.values()) {
                System.err.println("  " + libraryKind.value());
            }
            System.exit(-1);
        }
        File location = new File(args[2]);
        File resultFile = new File(args[3]);

        if (!buildKeywordLibrary(libraryName, kind, location, resultFile)) {
            System.exit(-1);
        }
    }

	/**
	 * @return false if the archive could not be built; the error is printed.
	 */
	public static boolean buildKeywordLibrary(String libraryName, KeywordLibraryKind libraryKind, File location, File resultFile) {
        try {
        	String xml = DocBuilder.buildDoc(libraryName, libraryKind, location, null);

			File tempFile = File.createTempFile("library", ".xml");
            tempFile.deleteOnExit();

            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(xml.getBytes(Charset.forName("UTF-8")));
            }
            finally {
                fileOutputStream.close();
            }

            Map<String, File> files = new HashMap<>();
            files.put(DocBuilder.LIBRARY_XML_FILENAME, tempFile);

            // Only JARs directly in the directory are packaged; nested ones are scanned by
            // ClassFinder but not zipped.
            if (location.isDirectory()) {
                for(File jarFile : location.listFiles()) {
                    // Case-sensitive, unlike ClassFinder, so "X.JAR" is scanned but not packaged.
                    if(jarFile.getName().endsWith(".jar")) {
                    	files.put(jarFile.getName(), jarFile);
                    }
                }
            }
            
            if (libraryKind == KeywordLibraryKind.SILK_4_J) {
            	// jtf-nodeps is not packaged into Silk4J libraries
            	files.remove("silktest-jtf-nodeps.jar");
            }

            ZipUtils.writeZipFile(resultFile, files);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
	 * Build an XML document from a JAR or directory containing classes. 
	 * Keyword sequence definitions found at the location are included in the result XML.
     * @param libraryName is the library name.
     * @param libraryKind is the Silk library kind for of the library document.
     * @param location is the JAR file or directory containing keywords
     * @param parentClassLoader is the classloader used to load the class files at the location.  
     * @return The XML document describing the library.
     * @throws Exception
     */
    public static String buildDoc(String libraryName, KeywordLibraryKind libraryKind, File location,
    		ClassLoader parentClassLoader) 
        throws Exception 
    {
        KeywordLibraryBuilder library = new KeywordLibraryBuilder(libraryName, libraryKind);
        // The parent loader may be null, as in buildKeywordLibrary.
        ClassFinder classFinder = new ClassFinder(location, parentClassLoader);
        try {
            for(AbstractKeywordMethod method : classFinder.getKeywordMethods()) {
                library.addKeyword(method.createKeyword());
            }
            
            // Only keyword sequences are added; keyword-driven tests found by ClassFinder are not part
            // of the library.
            Map<String,String> midLevelKeywords = classFinder.getAllMidLevelKeywords();
            for(String keywordName : midLevelKeywords.keySet() ) {
                String keywordXml = midLevelKeywords.get(keywordName);
                library.addKeywordFromXmlString(keywordName, keywordXml);
            }
        }
        finally {
            classFinder.close();
        }
        
        return library.toXML();
    }
    
    private static void usage() {
        System.err.println(DocBuilder.class.getName() + " <Library Name> <Keyword Library Kind> <Path to JAR File/Folder containing JARs/Folder Containing Class Files> <Result File Name>");
    }
}
