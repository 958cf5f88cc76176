/*
 * Unpacks a ZIP stream into a directory, which the constructor creates if it does not exist.
 * extract reads the entries in order and resolves each one against the directory, rejecting any
 * whose canonical path falls outside it. It creates any needed parent directories and copies file
 * contents through an 8 KB buffer. The first error stops the extraction, leaves already written
 * files in place and is only printed. The ZIP stream, and with it the input, is closed in every
 * case.
 */
package io.welsania.atlas.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    private InputStream input;
    private String      destDir;

    public ZipExtractor(InputStream input, String destDir) {
        this.input = input;
        this.destDir = destDir;
        File dir = new File("" + this.destDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public final void extract() {
        ZipInputStream zipIn = new ZipInputStream(input);

        try {
            ZipEntry entry;
            try {
                byte[] buf = new byte[8192];
                int    len;
                String rootPath = new File(this.destDir, "").getCanonicalPath();

                while ((entry = zipIn.getNextEntry()) != null) {
                    File file = new File(this.destDir, entry.getName());

                    // Entries must stay inside the target directory
                    String filePath = file.getCanonicalPath();
                    // The separator suffix stops a sibling such as "out2" from matching a root
                    // named "out". An entry such as "../x" resolves outside the root and aborts
                    // the whole extraction.
                    if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                        throw new IOException("Entry outside target directory: " + entry.getName());
                    }

                    File dir  = entry.isDirectory() ? file : file.getParentFile();

                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }

                    if (!entry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // read returns -1 at the end of the current entry, not at the end of
                            // the archive, so each file receives only its own bytes.
                            while ((len = zipIn.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, len);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                zipIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
