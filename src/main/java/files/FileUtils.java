/*
 * Holds a static file-copy helper. The private constructor keeps the class from being
 * instantiated.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {
    }

    /** Copies src to dst, replacing dst. */
    public static void copyFile(File src, File dst) throws IOException {
        // A missing src ends in an IOException. An existing dst is overwritten rather than causing
        // FileAlreadyExistsException.
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
