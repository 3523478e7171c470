/*
 * Immutable value for one state of the backup query: a loading flag, a success flag, the Drive
 * file found and an error message, with equality and hashing over all four fields.
 */
package app.backup.drive;

import androidx.annotation.Nullable;

import com.google.api.services.drive.model.File;

import kotlin.jvm.internal.Intrinsics;

public final class BackupResult {
    public final boolean isLoading;
    public final boolean success;
    /**
     * The backed up file.
     */
    @Nullable
    public final File data;
    @Nullable
    public final String error;

    public BackupResult(boolean isLoading, boolean success, @Nullable File driveFile, @Nullable String error) {
        this.isLoading = isLoading;
        this.success = success;
        this.data = driveFile;
        this.error = error;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof BackupResult)) {
            return false;
        }
        BackupResult t = (BackupResult) object;
        // Intrinsics.areEqual treats two nulls as equal, so two failures with no file and no
        // message compare equal.
        return this.isLoading == t.isLoading && this.success == t.success && Intrinsics.areEqual(
                this.data, t.data) && Intrinsics.areEqual(this.error, t.error);
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the Boolean hash values for true and false; for loading false and
        // success true this gives 1237 * 31 + 1231 = 39578.
        int n2 = (this.isLoading ? 1231 : 1237) * 31 + (this.success ? 1231 : 1237);
        int n4 = n2 * 31 + (this.data == null ? 0 : this.data.hashCode());
        String error = this.error;
        return n4 * 31 + (error != null ? error.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The text starts with "Result(" rather than the class name.
        return "Result(isLoading=" + this.isLoading + ", success=" + this.success + ", data=" + this.data + ", error=" + this.error + ')';
    }
}
