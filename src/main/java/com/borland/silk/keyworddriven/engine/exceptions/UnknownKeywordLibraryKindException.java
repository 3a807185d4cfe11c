package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if the keyword library kind, loaded from model, can not be parsed to a known code implementation.
 */
public class UnknownKeywordLibraryKindException extends RuntimeException
{
    public UnknownKeywordLibraryKindException(final String libraryKind)
    {
        // The unparsed kind string is put into the message so the bad value can be seen.
        super(String.format(Messages.KeywordEngine_UnknownKeywordLibraryKindException, libraryKind));
    }
}
