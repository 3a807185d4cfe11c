package com.borland.util;

import java.util.Collection;
import java.util.StringTokenizer;

public class StringUtils{

  private StringUtils(){}

  /**
   * Only null and length zero count as empty; a string of spaces does not.
   */
  public static boolean isNullOrEmpty(String str){
    return str == null || str.isEmpty();
  }

  public static boolean isNotEmpty(String str){
    return !isNullOrEmpty(str);
  }

  /**
   * Null-safe: two nulls are equal.
   */
  public static boolean equals(String first, String second){
    return first == null ? second == null : first.equals(second);
  }

  /**
   * Joins the string forms of the items, e.g. [a, b] and ";" give "a;b".
   */
  public static String join(Collection<?> items, String separator){
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (Object item : items){
      if (!first){
        result.append(separator);
      }
      // String.valueOf turns a null item into "null" instead of throwing.
      result.append(String.valueOf(item));
      first = false;
    }
    return result.toString();
  }

  /**
   * Splits at any of the delimiter characters; with returnDelimiters each delimiter is a token of
   * its own.
   */
  public static String[] tokenize(String str, String delimiters, boolean returnDelimiters){
    StringTokenizer tokenizer = new StringTokenizer(str, delimiters, returnDelimiters);
    // countTokens is taken before any nextToken call, so the array size matches the number of
    // tokens read.
    String[] result = new String[tokenizer.countTokens()];
    for (int i = 0; i < result.length; i++){
      result[i] = tokenizer.nextToken();
    }
    return result;
  }
}
