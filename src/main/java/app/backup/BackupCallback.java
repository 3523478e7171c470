/*
 * Declares a callback that receives one string result through onResult.
 */
package app.backup;

public interface BackupCallback {
    void onResult(String st);
}
