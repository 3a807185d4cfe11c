/*
 * Supplies Java naming rules: a case-sensitive check against a fixed list of three keywords, no
 * first-letter capitalization for methods or parameters, and the fallback names "parameter" and
 * "function_".
 */
package com.borland.util;

import java.util.Arrays;
import java.util.List;

public class _AllJavaKeywords implements ILanguageKeywords {
    /** NOTE: not a complete list of keywords */

    private static final List<String> KEY_WORDS = Arrays.asList("abstract", "assert", "interface");

    public boolean isLanguageKeyword(String value) {
        return KEY_WORDS.contains(value);
    }

    public boolean capitalizeFirstCharacterMethod() {
        return false;
    }

    public boolean capitalizeFirstCharacterParameter() {
        return false;
    }

    public String defaultParameterName() {
        return "parameter";
    }

    public String defaultFunctionName() {
        return "function_";
    }
}
