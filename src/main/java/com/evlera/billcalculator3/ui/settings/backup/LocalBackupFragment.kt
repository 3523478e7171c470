/*
 * Screen with two buttons that start a backup and a restore, and that replaces the app database
 * when a result arrives. Two activity-result launchers are registered with request codes 0 and 1,
 * each wired to a BackupResultHandler for this fragment. The backup and restore buttons get
 * BackupButtonListener instances with the matching codes. The view binding lives from onCreateView
 * to onDestroyView. onResult swaps in a new database file and restarts the process.
 */
package com.evlera.billcalculator3.ui.settings.backup

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.backup.BackupCallback
import app.backup.actions.BackupButtonListener
import app.backup.actions.BackupResultHandler
import app.binding.RootWithTwoChildrenBinding
import app.contract.ResultContract
import androidx.viewbinding.ViewBindings
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import java.io.File

class LocalBackupFragment : Fragment(), BackupCallback {

    companion object {
        const val defaultRequestCode = 0
    }

    /**
     * registerForActivityResult must run before the fragment is created, which is why the
     * launchers are field initializers.
     */
    val filePickerLauncher =
        registerForActivityResult(ResultContract(), BackupResultHandler(this, defaultRequestCode))
    val folderPickerLauncher =
        registerForActivityResult(ResultContract(), BackupResultHandler(this, 1))

    var binding: RootWithTwoChildrenBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the layout and binds its two buttons
        val view = inflater.inflate(R.layout.fragment_local_backup, container, false)
        // missingId tracks which lookup failed, so the exception names the first absent button.
        var missingId = R.id.btn_backup
        val firstButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_backup)
        if (firstButton != null) {
            missingId = R.id.btn_restore
            val secondButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_restore)
            if (secondButton != null) {
                val root = view as ScrollView
                binding = RootWithTwoChildrenBinding(root, firstButton, secondButton, 15, 0)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated's !! relies on onCreateView having set this binding for the current view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.firstChild as Button).setOnClickListener(BackupButtonListener(this, defaultRequestCode))
        (binding!!.secondChild as Button).setOnClickListener(BackupButtonListener(this, 1))
    }

    override fun onResult(path: String) {
        val database = File(path)
        val appContext = requireContext()
        // The open database instance is closed before its files are deleted and replaced.
        DatabaseClient.getInstance(appContext).close()
        val dbPath = appContext.getDatabasePath("master").absoluteFile
        dbPath.delete()
        // deleteDatabase also removes the journal and other side files that belong to the database
        // path.
        SQLiteDatabase.deleteDatabase(dbPath)
        // Moves the chosen file into place under the name "master".
        database.renameTo(dbPath)
        Toast.makeText(requireContext(), getString(R.string.restart_app), Toast.LENGTH_SHORT).show()
        val packageManager = requireContext().packageManager
        val intent = packageManager.getLaunchIntentForPackage(requireContext().packageName)
        // makeRestartActivityTask builds an intent that clears the task and relaunches the
        // package's launch activity.
        val mainIntent = Intent.makeRestartActivityTask(intent?.component)
        requireContext().startActivity(mainIntent)
        // Ending the process means no in-memory state, including the closed database instance,
        // survives into the restarted app.
        Runtime.getRuntime().exit(0)
    }
}
