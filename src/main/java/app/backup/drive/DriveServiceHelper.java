package app.backup.drive;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.evlera.billcalculator3.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Provides utility methods for interacting with Google Drive.
 *
 * @param context The Android context, typically an Activity or Application context.
 */
public final class DriveServiceHelper {
    @NonNull
    public final Context context;
    @NonNull
    public final Drive driveClient;

    /**
     * Builds a Drive client for the last signed-in Google account without prompting; if nobody is
     * signed in, no account is selected on the credential.
     */
    public DriveServiceHelper(@NonNull Context context) {
        this.context = context;

        // Access is limited to the app data folder.
        var defaultScope = Collections.singletonList(DriveScopes.DRIVE_APPDATA);
        var credential = GoogleAccountCredential
                .usingOAuth2(context, defaultScope);
        var account = GoogleSignIn.getLastSignedInAccount(credential.getContext());
        Log.d("DriveServiceHelper", "account = " + (account != null ? account.getAccount() : null));
        credential.setSelectedAccount(account != null ? account.getAccount() : null);
        var builder = new Drive.Builder(
                new NetHttpTransport(),
                new AndroidJsonFactory(),
                credential);
        builder.setApplicationName(context.getString(R.string.app_name));
        // The Drive service address comes from a setting; without one the client's default is used.
        var rootUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_drive_root_url), "");
        if (!rootUrl.isEmpty()) {
            builder.setRootUrl(rootUrl);
        }

        this.driveClient = builder.build();
    }

    /**
     * Uploads a file to the Drive AppDataFolder.
     * @param file The file to upload.
     */
    public final void uploadFile(@NonNull File file) throws IOException {
        // Each call creates a new Drive file; Drive names are not unique, so repeated uploads add
        // files named database_backup.db rather than replacing one.
        var metadata = new com.google.api.services.drive.model.File();
        metadata.setName("database_backup.db");
        metadata.setParents(Collections.singletonList("appDataFolder"));

        var fileContent = new FileContent("application/x-sqlite3", file);
        // Only the id is requested, since it is the only field read from the response.
        var driveFile = driveClient.files().create(metadata, fileContent)
                .setFields("id")
                .execute();

        Log.d("DriveServiceHelper", "Database backed up with file ID: " + driveFile.getId());
    }

    /**
     * Lists files in the Drive AppDataFolder.
     * @return A list of files.
     */
    @NonNull
    public final List<com.google.api.services.drive.model.File> listBackupFiles() throws IOException {
        // Returns one page of at most 10 non-trashed files; no order is requested, so which files
        // come first is up to Drive.
        var result = driveClient.files().list()
                .setSpaces("appDataFolder")
                .setPageSize(10)
                .setFields("files(id, name, mimeType, size, modifiedTime)")
                .setQ("trashed = false")
                .execute();

        return result.getFiles();
    }

    /**
     * Downloads a file from Google Drive by its file ID.
     *
     * @param fileId The file ID to download.
     * @return The file saved on disk.
     */
    @NonNull
    public final File downloadFile(@NonNull String fileId) throws IOException {
        // The whole file is buffered in memory before it is written, so memory use grows with the
        // backup size.
        var bos = new ByteArrayOutputStream();
        try {
            var getRequest = driveClient.files().get(fileId);
            getRequest.executeMediaAndDownloadTo(bos);
            var data = bos.toByteArray();
            return saveToDisk(data);
        } catch (Exception e) {
            Log.e("DriveServiceHelper", "Failed to download file: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Saves the downloaded file to disk.
     * @param data The file data as a byte array.
     */
    @NonNull
    public final File saveToDisk(@NonNull byte[] data) throws IOException {
        // Always the same path, so each download overwrites the previous one.
        var filePath = this.context.getFilesDir() + "/database_backup.db";
        var file = new File(filePath);
        try (var fos = new FileOutputStream(file)) {
            fos.write(data);
        } catch (IOException e) {
            Log.e("DriveServiceHelper", "Failed to save file: " + e.getMessage());
            throw e;
        }
        Log.d("DriveServiceHelper", "File download successfully to " + filePath);
        return file;
    }

    /**
     * Deletes a list of files from Google Drive.
     *
     * @param files The list of files to delete.
     */
    public final void deleteFiles(@NonNull List<com.google.api.services.drive.model.File> files) throws IOException {
        // Deletes one file per request; an IOException stops the loop, leaving later files in
        // place while earlier ones stay deleted.
        for (com.google.api.services.drive.model.File driveFile : files) {
            driveClient.files().delete(driveFile.getId())
                    .execute();
        }
    }
}
