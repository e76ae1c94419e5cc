/* Stand-in for the FensaZa host, not the application: file helpers. */
package com.treestar.lib.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
    public static void write(File file, String text) throws IOException {
        Files.writeString(file.toPath(), text);
    }
}
