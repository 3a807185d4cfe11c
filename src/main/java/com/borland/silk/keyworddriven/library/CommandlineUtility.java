/*
 * Routes command-line arguments to one of two modes: "-build" passes the remaining arguments to
 * DocBuilder.main, and "-upload" passes them to KeywordLibraryUploader. Too few arguments, an
 * unknown mode or any Throwable prints usage or a stack trace and exits with -1.
 */
package com.borland.silk.keyworddriven.library;

import com.borland.silk.keyworddriven.library.docbuilder.DocBuilder;
import com.borland.silk.keyworddriven.library.scupload.KeywordLibraryUploader;

import java.io.File;
import java.util.Arrays;

/**
 * Builds a KW Library.
 * Optionally upload the built library to Silk Central.
 * 
 * Use buildLibraryUsage and uploadLibraryUsage methods to print details of the command line options.
 */
public class CommandlineUtility {
    public static void main(String[] args) {
        try {
            // Five is the minimum for every mode. It is exactly "-build" plus the four values
            // DocBuilder expects.
            if (args.length < 5) {
                buildLibraryUsage();
                uploadLibraryUsage();
                System.exit(-1);
            }
            else if(args[0].equals("-build")) {
                // Only the leading flag is dropped. DocBuilder.main demands exactly four values,
                // so six arguments here pass five and end in its own usage message.
                DocBuilder.main(Arrays.copyOfRange(args, 1, args.length));
            }
            else if(args[0].equals("-upload")) {
                // Upload needs the flag plus name, zip path, server URL, user, password and
                // message.
                if (args.length < 7) {
                    uploadLibraryUsage();
                    System.exit(-1);
                }
                // args[7] is read only when present. Any value other than the exact
                // "-allowUsedKeywordDeletion" gives false.
                new KeywordLibraryUploader().uploadKeywordLibrary(args[1], new File(args[2]), args[3],
                        args[4], args[5], args[6], args.length > 7 && args[7].equals("-allowUsedKeywordDeletion"));
                System.out.println("Silk Central Keyword Library '" + args[1]  + "' successfully updated with '" + args[2]  + "'");
            }
            else {
                buildLibraryUsage();
                uploadLibraryUsage();
                System.exit(-1);
            }
        }
        catch (Throwable e) {
            // Catching Throwable turns every failure, errors included, into exit code -1.
            e.printStackTrace();
            System.exit(-1);
        }
    }
    
    public static void buildLibraryUsage() {
		System.err.println("Usage - Arguments to build keyword library:");
    	System.err.println("-build <Library Name> <Keyword Library Kind> <Path to JAR File/Folder containing JARs/Folder Containing Class Files> <Result File Name>");
    }

    public static void uploadLibraryUsage() {
		System.err.println("Usage - Arguments to upload keyword library to Silk Central:");
    	System.err.println("-upload <Library Name> <Library zip file location> <SC http(s)://hostname:port> <SC user> <SC password> <update message> [-allowUsedKeywordDeletion]");
    }
}
