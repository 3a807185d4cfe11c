package com.borland.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message classes: fills their public static String fields from a properties bundle
 * whose keys are the field names.
 */
public class NLS {

    /**
     * The locale the bundles are read in; null means the default locale.
     */
    private static volatile Locale preferredLocale;

    protected NLS() {
    }

    /**
     * Only message classes initialized after this call use the new locale.
     */
    public static void setPreferredLocale(Locale locale) {
        preferredLocale = locale;
    }

    /**
     * Sets every public static String field of the class to the bundle text of the same key. A
     * field without a key gets a text naming the missing key, so a message is never null.
     */
    public static void initializeMessages(String bundleName, Class<?> clazz) {
        ResourceBundle bundle;
        try {
            Locale locale = preferredLocale != null ? preferredLocale : Locale.getDefault();
            bundle = ResourceBundle.getBundle(bundleName, locale, clazz.getClassLoader());
        }
        catch (MissingResourceException e) {
            bundle = null;
        }

        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (field.getType() != String.class || !Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            String key = field.getName();
            String text = bundle != null && bundle.containsKey(key) ? bundle.getString(key) : "NLS missing message: " + key + " in: " + bundleName;
            try {
                field.set(null, text);
            }
            catch (IllegalAccessException e) {
                // public fields are always accessible
            }
        }
    }
}
