package com.borland.silktest.recorder.project.persistance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Project settings in a file.
 */
public class FileProjectContextSource implements IProjectContextSource
{
    /**
     * Nothing is opened at construction; each getStream call opens a new stream.
     */
    private final File file;

    public FileProjectContextSource(File file)
    {
        this.file = file;
    }

    /**
     * Null when the file does not exist or cannot be opened.
     */
    @Override
    public InputStream getStream()
    {
        try {
            return new FileInputStream(file);
        }
        catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getName()
    {
        // The path as it was given, relative or absolute, so messages show it that way.
        return file.getPath();
    }
}
