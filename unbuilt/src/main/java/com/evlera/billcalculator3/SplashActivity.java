/*
 * Startup screen that decides from a stored version number whether bill files must be moved before
 * the feed opens. onCreate reads "last_version" from the default preferences. At 17 or above it
 * opens the feed at once. Below 15, which includes -1 on a fresh install, it starts a
 * MigrationTask whose callback moves each legacy file into the internal directory while reporting
 * progress. Otherwise it only records the version. The value 17 is written only after migration
 * completes or is skipped, so a migration that never reaches onComplete runs again on the next
 * launch.
 */
package com.evlera.BillCalculator3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.evlera.BillCalculator3.items.StorageUtils;
import com.evlera.BillCalculator3.settings.SettingsActivity;
import com.evlera.BillCalculator3.tasks.MigrationTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
    private TextView progressText;
    private SharedPreferences preferences;

    /**
     * Finishing the splash after starting the feed keeps it out of the back stack, so leaving the
     * feed does not return here.
     */
    private void openFeed() {
        Intent i = new Intent(this, RssfeedActivity.class);
        startActivity(i);
        // no transition animation
        overridePendingTransition(0, 0);
        finish();
    }

    private void migrateFiles() {
        // Run in an AsyncTask so we don't block the UI
        final MigrationTask task = new MigrationTask("MIGRATE_FILES");
        // moveFiles runs inside the task, and each file that moves reports progress through
        // task.publishProgress, which reaches onProgress below.
        task.setFileMoveCallback(new MigrationTask.FileMoveCallback() {
            @Override
            public void moveFiles(String msg) {
                File legacyDir = StorageUtils.BillFiles.getLegacyDirectory();
                File newDir = StorageUtils.BillFiles.getInternalDirectory(SplashActivity.this);
                // don't do anything if legacy directory does not exist
                if (!legacyDir.exists())
                    return;
                // listFiles gives null when the path is not a readable directory, so the migration
                // then moves nothing.
                File[] fileList = legacyDir.listFiles();
                if (fileList == null) return;
                for (int i = 0; i < fileList.length; i++) {
                    File file = fileList[i];
                    try {
                        File dest = new File(newDir, file.getName());
                        // rename fails across file systems: the file is then copied and removed.
                        if (!file.renameTo(dest)) {
                            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                            }
                            if (!file.delete()) throw new IOException("cannot remove " + file);
                        }
                        // Progress is computed before counting the current file. With 4 files the
                        // values are 0, 25, 50 and 75, so 100 is never published.
                        task.publishProgress(i * 100 / fileList.length);
                    } catch (Exception err) {
                        Log.w("SplashActivity", "Move file error: " + err.getMessage());
                    }
                }
            }
        });
        task.setProgressCallback(new MigrationTask.MigrationProgressCallback() {
            @Override
            public void onProgress(int progress) {
                progressText.setText(SplashActivity.this.getResources().getString(R.string.app_updating) + " (" + progress + "%)");
            }

            @Override
            public void onComplete(String msg) {
                // The version is recorded before opening the feed, so later launches skip
                // migration.
                markVersionUpdated();
                openFeed();
            }
        });
        task.execute();
    }

    private void markVersionUpdated() {
        // 17 is the value onCreate compares against to treat migration as done.
        preferences.edit().putInt("last_version", 17).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply custom language settings
        SettingsActivity.applyLanguage(this);

        setContentView(R.layout.activity_splash);
        progressText = (TextView) findViewById(R.id.tv_progress);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int lastVerCode = preferences.getInt("last_version", -1);
        // Examples: -1 or 14 migrates files, 15 or 16 only records 17, and 17 or more goes
        // straight to the feed.
        boolean migrated = lastVerCode >= 17;
        // lastVerCode is -1 on fresh install
        if (migrated) {
            openFeed();
        } else {
            if (lastVerCode < 15) {
                // Migrate files from the legacy folder to the internal folder
                migrateFiles();
            } else {
                // No migration necessary, just mark version updated
                markVersionUpdated();
                // Open the feed
                openFeed();
            }
        }
    }
}
