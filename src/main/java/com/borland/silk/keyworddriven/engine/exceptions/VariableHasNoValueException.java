package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

/**
 * Exception thrown if an argument refers to a variable that has no value.
 */
public class VariableHasNoValueException extends RuntimeException
{
    /**
     * The source is the argument text that holds the variable reference.
     */
    public VariableHasNoValueException(final String keyword, final int lineNumber, final String source)
    {
        // Nothing is kept in fields, so keyword, line number and source can be recovered only from
        // the message text, in that order.
        super(String.format(Messages.KeywordEngine_VariableHasNoValueException, keyword, lineNumber, source));
    }
}
