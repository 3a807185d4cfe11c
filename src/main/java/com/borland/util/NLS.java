package com.borland.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message classes: fills each public static String field of a subclass from the
 * resource bundle entry whose key is the field name.
 */
public class NLS {

  /**
   * Read when a message class is initialized, so it must be set before the class is first used.
   */
  private static Locale preferredLocale = Locale.getDefault();

  protected NLS(){}

  public static void setPreferredLocale(Locale locale){
    // Only message classes initialized afterwards see the new locale. Fields that are already
    // filled keep their text.
    preferredLocale = locale;
  }

  public static void initializeMessages(String bundleName, Class<?> clazz){
    // A missing bundle throws MissingResourceException from here. Only missing keys are tolerated
    // below.
    ResourceBundle bundle = ResourceBundle.getBundle(bundleName, preferredLocale, clazz.getClassLoader());
    for (Field field : clazz.getDeclaredFields()){
      int modifiers = field.getModifiers();
      // Final fields are skipped because a static final field cannot be set through Field.set.
      if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != String.class){
        continue;
      }
      String value;
      try{
        value = bundle.getString(field.getName());
      }catch (MissingResourceException e){
        // A key missing from the bundle still gives readable text instead of null.
        value = "Missing message " + field.getName() + " in " + bundleName;
      }
      try{
        field.set(null, value);
      }catch (IllegalAccessException e){
        throw new IllegalStateException(e);
      }
    }
  }
}
