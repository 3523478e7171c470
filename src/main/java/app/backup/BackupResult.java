/*
 * Carries the outcome of DbBackupHelper.backupDatabase. On success it holds the copied database
 * file and a null exception; on failure it holds a null file and the caught exception. equals
 * compares both fields null-safely, so two results match only when their files are equal and their
 * exceptions are equal.
 */
package app.backup;

import java.io.File;
import java.util.Objects;

public final class BackupResult {
    public final File file;
    public final Exception exception;

    public BackupResult(final File file, final Exception ex) {
        this.file = file;
        this.exception = ex;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BackupResult)) return false;

        final BackupResult that = (BackupResult) o;

        if (!Objects.equals(file,that.file)) return false;
        return Objects.equals(exception, that.exception);
    }

    @Override
    public int hashCode() {
        int result = file!=null ? file.hashCode() : 0;
        result = 31 * result + (exception!=null ? exception.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackupResult(file=" + file + ", ex=" + exception+")";
    }
}
