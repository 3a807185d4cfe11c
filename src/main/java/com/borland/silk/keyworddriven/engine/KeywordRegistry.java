/*
 * Gathers the keywords of several libraries into three lookup maps, for all keywords, keyword
 * sequences and keyword-driven tests, and wraps each entry together with its library so that names
 * can be resolved across libraries. Building the registry triggers each library's lazy load
 * through its getters.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.util.List;

public class KeywordRegistry {
   private static final String NEW_LINE = System.getProperty("line.separator");
   private final InvocableKeywordMap allKeywords = new InvocableKeywordMap();
   private final InvocableKeywordMap keywordSequences = new InvocableKeywordMap();
   private final InvocableKeywordMap keywordDrivenTests = new InvocableKeywordMap();

   /**
    * Libraries are read in list order, and each one loads its own files when first asked for
    * keywords.
    */
   public KeywordRegistry(List<KeywordLibrary> libraries) {
      for (KeywordLibrary library : libraries) {
         for (Keyword keyword : library.getAllKeywords()) {
            allKeywords.put(new InvocableKeyword(library, keyword));
         }
         for (Keyword keywordSequence : library.getKeywordSequences()) {
            keywordSequences.put(new InvocableKeyword(library, keywordSequence));
         }
         for (Keyword test : library.getKeywordDrivenTests()) {
            keywordDrivenTests.put(new InvocableKeyword(library, test));
         }
      }
   }

   public InvocableKeyword getKeyword(String name) {
      return allKeywords.get(name);
   }

   public InvocableKeyword getKeywordSequence(String name) {
      return keywordSequences.get(name);
   }

   public InvocableKeyword getKeywordDrivenTest(String name) {
      return keywordDrivenTests.get(name);
   }

   /**
    * @param keywordName the name of the keyword (without a library prefix)
    * @return true if the keyword is known but is not a KeywordSequence, i.e. it is a Low-level Keyword
    */
   public boolean isLowLevelKeyword(String keywordName) {
      // A name found among all keywords but not among sequences counts as low level. Because
      // sequences are also put into all keywords, a sequence name returns false.
      return getKeyword(keywordName) != null && getKeywordSequence(keywordName) == null;
   }

   @Override
   public String toString() {
      // Sequences are left out of this text, since they also appear under all keywords.
      return NEW_LINE + "  All Keywords " + allKeywords.toString() + NEW_LINE + "  All Keyword-Driven Tests " + keywordDrivenTests.toString();
   }
}
