package com.borland.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a stream to its end; the caller closes it.
 */
public class InputStreamUtil {

    private InputStreamUtil() {
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Loops until read returns -1 at end of stream. The whole content is held in memory.
        while ((read = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, read);
        }
        return result.toByteArray();
    }

    /**
     * Assets and settings files are UTF-8.
     */
    public static String readText(InputStream inputStream) throws IOException {
        // Malformed UTF-8 sequences are replaced, not reported.
        return new String(readBytes(inputStream), StandardCharsets.UTF_8);
    }
}
