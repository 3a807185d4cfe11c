package com.borland.util;

import java.util.Collection;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * Joins the string forms of the elements with the separator between them, e.g. [a, b] and ", "
     * give "a, b"; an empty collection gives "".
     */
    public static String join(Collection<?> elements, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object element : elements) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(element);
        }
        return sb.toString();
    }

    private StringUtils() {
    }
}
