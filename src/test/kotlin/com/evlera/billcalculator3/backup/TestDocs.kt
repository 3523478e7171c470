/*
 * Acts as a minimal DocumentsProvider for the folder picker in tests. Its root document is the
 * picked_folder directory in the app cache, and child document ids are plain file names inside it.
 * Queries return empty cursors; only createDocument and openDocument touch files, which is enough
 * for the app to create a backup file and write it.
 */
package com.evlera.billcalculator3.backup

import android.Manifest
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import org.robolectric.Robolectric
import java.io.File

/**
 * A documents provider for the tests: one root, a folder that really stores the documents created
 * in it (`<cache>/picked_folder`).
 */
class TestDocs : DocumentsProvider() {
    companion object {
        const val AUTHORITY = "com.evlera.billcalculator3.test.documents"
        const val ROOT = "root"

        /** Registers the provider and returns the tree Uri of its folder, as the folder picker would. */
        fun register(): Uri {
            // DocumentsProvider refuses to attach unless it is exported, grants Uri permissions
            // and requires MANAGE_DOCUMENTS for both reading and writing.
            Robolectric.buildContentProvider(TestDocs::class.java).create(ProviderInfo().apply {
                authority = AUTHORITY
                exported = true
                grantUriPermissions = true
                readPermission = Manifest.permission.MANAGE_DOCUMENTS
                writePermission = Manifest.permission.MANAGE_DOCUMENTS
            })
            // Builds a tree Uri on the root, the kind of Uri a folder picker returns.
            return DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT)
        }

        /**
         * Creates the folder if it is missing on every call, so callers can always rely on it
         * existing.
         */
        fun folder(): File = File(BackupTestSupport.app.cacheDir, "picked_folder").apply { mkdirs() }
    }

    private fun file(id: String) = if (id == ROOT) folder() else File(folder(), id)

    override fun onCreate() = true

    // The app's backup only creates a document in the picked folder and writes it: nothing is queried.
    override fun queryRoots(projection: Array<String>?): Cursor = MatrixCursor(arrayOf(Root.COLUMN_ROOT_ID))

    override fun queryDocument(documentId: String, projection: Array<String>?): Cursor = MatrixCursor(arrayOf(Document.COLUMN_DOCUMENT_ID))

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(Document.COLUMN_DOCUMENT_ID))

    /**
     * Only direct children of the root count; tree-Uri access checks consult this.
     */
    override fun isChildDocument(parentDocumentId: String, documentId: String) = parentDocumentId == ROOT && documentId != ROOT

    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String {
        // The display name serves as both file name and document id. If the file already exists,
        // it is reused rather than renamed.
        File(file(parentDocumentId), displayName).createNewFile()
        return displayName
    }

    /**
     * parseMode turns the requested mode string, such as "r" or "w", into open flags on the real
     * file.
     */
    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode))
}
