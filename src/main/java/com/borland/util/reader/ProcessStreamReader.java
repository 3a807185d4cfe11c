/*
 * Drains a stream character by character on whatever thread runs it, decoding with the given
 * charset and passing each character to a collector. A non-null list gets a LineCollector that
 * fills it with lines, and a null list gets a NopCollector that discards everything.
 */
package com.borland.util.reader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

public class ProcessStreamReader implements Runnable {
    private final Reader mReader;
    private final IOutputCollector mCollector;

    /**
     *
     * @param lines is the output target, null is interpreted that there should be no recording
     */
    public ProcessStreamReader(InputStream is, List<String> lines, Charset charSet) {
        mReader = new InputStreamReader(new BufferedInputStream(is), charSet);
        boolean isLoggingEnabled = lines != null;
        if (isLoggingEnabled) {
            mCollector = new LineCollector(lines);
        }
        else {
            mCollector = new NopCollector();
        }
    }

    public void run() {
        try {
            // Reading stops at end of stream (-1). An IOException ends the run silently and skips
            // flush, so a partial last line is not added.
            int character = mReader.read();
            while (character != -1) {
                mCollector.collectCharacter((char) character);
                character = mReader.read();
            }

            mCollector.flush();
        } catch (IOException e) {
        }
    }
}
