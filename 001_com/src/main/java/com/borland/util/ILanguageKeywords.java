package com.borland.util;

/**
 * Naming rules of a script language for generated names.
 */
public interface ILanguageKeywords {

    boolean isLanguageKeyword(String value);

    boolean capitalizeFirstCharacterMethod();

    boolean capitalizeFirstCharacterParameter();

    String defaultParameterName();

    String defaultFunctionName();
}
