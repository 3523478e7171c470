/*
 * Names one bill file of the older versions and finds the folder those files were kept in, under
 * the app's private files directory.
 */
package app.bill.legacy;

import android.content.Context;

import java.io.File;

/**
 * One bill file of the older versions, by name inside the legacy folder.
 */
public final class LegacyFile {
    public final String name;

    public LegacyFile(String name, File folder) {
        this.name = name;
    }

    // The folder the older versions kept their bill files in: "bills" in the app's files folder.
    public static File folder(Context context) {
        return new File(context.getFilesDir(), "bills");
    }
}
