/*
 * Supplies Visual Basic naming rules: keyword matching against a fixed list, capitalization of
 * method names but not parameter names, and the fallback names "parameter" and "function_".
 */
package com.borland.util;

import java.util.Arrays;
import java.util.List;

public class _AllVbKeywords implements ILanguageKeywords {
    /** NOTE: not a complete list of keywords */

    private static final List<String> KEY_WORDS = Arrays.asList("end", "gosub");

    public boolean isLanguageKeyword(String value) {
        // Lowercasing first makes the check case-insensitive, so "GoSub" matches; a null value
        // throws NullPointerException.
        value = value.toLowerCase();
        return KEY_WORDS.contains(value);
    }

    public boolean capitalizeFirstCharacterMethod() {
        return true;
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
