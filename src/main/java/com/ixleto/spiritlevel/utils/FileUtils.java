/*
 * Copies one file's bytes to another through streams, overwriting the destination's contents.
 */
package com.ixleto.spiritlevel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFileUsingStream(File source, File dest) throws IOException {
        // Both streams close on exit even when a read or write throws. The IOException still
        // reaches the caller, as when dest is a directory.
        try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }
}
