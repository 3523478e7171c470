/*
 * Pairs a verification verdict with its cause: verifyBackup builds true with a null exception, or
 * false with the exception that stopped it. equals and hashCode use both fields.
 */
package app.backup;

import java.util.Objects;

/**
 * Result of {@link DbBackupHelper#verifyBackup(java.io.File)}
 */
public final class VerifyResult {
    public final boolean valid;
    public final Exception exception;

    public VerifyResult(boolean valid, Exception ex) {
        this.valid = valid;
        this.exception = ex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VerifyResult)) return false;

        VerifyResult that = (VerifyResult) o;

        if (valid != that.valid) return false;
        return Objects.equals(exception, that.exception);
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        int result = (valid ? 1231 : 1237);
        result = 31 * result + (
                exception!=null ? exception.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VerifyResult(valid=" + valid + ", ex=" + exception+")";
    }
}
