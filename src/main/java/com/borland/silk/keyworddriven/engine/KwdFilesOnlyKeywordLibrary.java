package com.borland.silk.keyworddriven.engine;

import java.io.File;

/**
 * Represents Keyword Libraries that do not have {@code library.xml} documentation models.
 */
public class KwdFilesOnlyKeywordLibrary extends KeywordLibrary {

  /**
   * Initialize a KwdFilesOnlyKeywordLibrary.
   * @param kind The kind of KeywordLibrary. This should be KwdFilesOnly.
   * @param folder The folder of the KeywordLibrary. This should correspond to the location of the folder with the library's kwd files.
   */
  public KwdFilesOnlyKeywordLibrary(KeywordLibraryKind kind, File folder) {
    // No library.xml is read, so library name, meta info, tests, client version and global
    // variables stay null.
    super(kind, folder);
  }

  /**
   * Override to provide no loading. KeywordLibraryKind.KwdFilesOnly supports keyword kwd file definitions only.
   * There is no {@code library.xml} model to read.
   */
  @Override
  protected void loadKeywordsAndAdditionalInfoFromLibraryXml() {
    // KeywordLibraryKind.KwdFilesOnly only loads Keyword xml-model definitions.
  }
}
