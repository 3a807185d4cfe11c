package com.borland.silktest.recorder.project.persistance;

import java.io.InputStream;

/**
 * Where project settings are read from. Each getStream call opens a fresh stream, which the caller
 * closes; null means the source does not exist.
 */
public interface IProjectContextSource
{
    /**
     * StringProjectContextSource never returns null here.
     */
    InputStream getStream();

    /**
     * Names the source in messages.
     */
    String getName();
}
