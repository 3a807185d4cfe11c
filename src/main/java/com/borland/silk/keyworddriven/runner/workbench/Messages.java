package com.borland.silk.keyworddriven.runner.workbench;

import com.borland.util.NLS;

/**
 * The nls message class
 */
public class Messages
    extends NLS
{
  
  /**
   * Filled from the resource bundle by the static initializer below, key matching the field name.
   */
  public static String KeywordEngine_VerificationFailedException;

  /** the resource bundle name of the messages */
  private static final String BUNDLE_NAME
      = "com.borland.silk.keyworddriven.runner.workbench.messages"; //$NON-NLS-1$

  /**
   * Don't call this - the messages are only accessed through the static fields.
   */
  private Messages()
  {
  }
  
  /**
   * Runs once on first class access, so the fields are set before any message is read.
   */
  static
  {
      // initialize resource bundles
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }
}
