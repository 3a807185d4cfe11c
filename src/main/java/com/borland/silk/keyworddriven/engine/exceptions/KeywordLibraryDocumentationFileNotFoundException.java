package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

import java.io.File;

/**
 * Exception thrown if the provided keyword library documentation file can not be found.
 */
public class KeywordLibraryDocumentationFileNotFoundException extends RuntimeException
{
    public KeywordLibraryDocumentationFileNotFoundException(final File file)
    {
        // The absolute path is used so the message names the file regardless of the working
        // directory.
        super(String.format(Messages.KeywordEngine_KeywordLibraryDocumentationFileNotFoundException, file.getAbsolutePath()));
    }
}
