package com.borland.silktest.startservice;

import java.io.File;
import java.text.MessageFormat;

/**
 * Thrown when the start lock is held but the started process is not running,
 * e.g. because another version of the startservice code is synchronizing
 * on the same lock.
 */
public class StartupException extends RuntimeException
{
    public StartupException(String executable)
    {
        // Only the file name of the executable appears in the message.
        super(MessageFormat.format(Messages.StartupException_ExeNotStarted, new File(executable).getName()));
    }
    public StartupException()
    {
        super(Messages.StartupException_AppNotStarted);
    }
}
