package com.borland.util;

/**
 * Kinds of asset files found on the class path, told apart by their file extension.
 */
public enum AssetType{
  /**
   * Each extension already includes its leading dot, e.g. ".imageasset".
   */
  ObjectMap(".objectmap"),
  Image(".imageasset"),
  Verification(".verification");

  private final String extension;

  private AssetType(String extension){
    this.extension = extension;
  }

  public String getExtension(){
    return extension;
  }
}
