package com.borland.util;

/**
 * Naming rules of a script language for generated names.
 */
public interface ILanguageKeywords {
}
