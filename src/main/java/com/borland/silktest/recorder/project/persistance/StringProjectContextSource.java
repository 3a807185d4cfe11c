package com.borland.silktest.recorder.project.persistance;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Project settings held in a string, read as UTF-8.
 */
public class StringProjectContextSource implements IProjectContextSource
{
    private final String contents;
    private final String name;

    public StringProjectContextSource(String contents, String name)
    {
        this.contents = contents;
        this.name = name;
    }

    @Override
    public InputStream getStream()
    {
        // Each call returns a fresh stream and never null. A null contents string throws
        // NullPointerException here, not in the constructor.
        return new ByteArrayInputStream(contents.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName()
    {
        return name;
    }
}
