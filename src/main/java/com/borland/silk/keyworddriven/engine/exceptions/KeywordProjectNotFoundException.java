/*
 * Signals that no keyword project with the given name was found; the name goes into the message
 * and is also kept for callers.
 */
package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.Messages;

public class KeywordProjectNotFoundException extends RuntimeException
{
    private String projectName;

    public KeywordProjectNotFoundException(final String projectName)
    {
        super(String.format(Messages.KeywordEngine_KeywordProjectNotFoundException, projectName));
        this.projectName = projectName;
    }

    public String getProjectName()
    {
        return projectName;
    }
}
