/*
 * Holds the engine's message texts as static strings, which are filled from the named resource
 * bundle through NLS.initializeMessages when the class is first loaded.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.util.NLS;

public class Messages extends NLS {
   private static final String BUNDLE_NAME = "com.borland.silk.keyworddriven.engine.messages"; //$NON-NLS-1$

   public static String KeywordEngine_KeywordAmbiguousException;
   public static String KeywordEngine_KeywordLibraryDocumentationFileNotFoundException;
   public static String KeywordEngine_KeywordNotFoundException;
   public static String KeywordEngine_KeywordDrivenTestNotFoundException;
   public static String KeywordEngine_KeywordProjectNotFoundException;
   public static String KeywordEngine_KeywordReferenceException;
   public static String KeywordEngine_KeywordStackOverflowException;
   public static String KeywordEngine_UnknownKeywordLibraryKindException;
   public static String KeywordEngine_VariableHasNoValueException;

   static {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   /**
    * Private, because the class only holds static fields.
    */
   private Messages() {
   }
}
