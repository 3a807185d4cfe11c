package com.borland.silk.keyworddriven.library.docbuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the archive of a keyword library.
 */
public class ZipUtils {

    /**
     * Writes a ZIP file holding each given file under its entry name, e.g. "library.xml".
     * @param zipFile the archive to write; an existing file is replaced.
     * @param entryNameToFile entry name mapped to the file whose content it gets.
     */
    public static void writeZipFile(File zipFile, Map<String, File> entryNameToFile) throws IOException {
        // The archive is only complete after close writes its central directory; if creating the
        // output stream fails there is nothing to close.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (Map.Entry<String, File> entry : entryNameToFile.entrySet()) {
                // Entries are written in the map's iteration order.
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                // A missing or unreadable source file throws here, and the finally block still
                // closes the partly written archive.
                Files.copy(entry.getValue().toPath(), zip);
                zip.closeEntry();
            }
        }
        finally {
            zip.close();
        }
    }
}
