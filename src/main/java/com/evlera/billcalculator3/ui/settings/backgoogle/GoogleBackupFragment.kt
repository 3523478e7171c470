/*
 * Lets the user sign in to Google with access to the Drive app data folder, then back up and
 * restore the database. Sign-in state decides which of two layouts is shown. The four buttons go
 * to BackupClickListener, and the view model's result and state LiveData go to BackupWorkObserver.
 * onResult starts a restore: it enqueues DownloadWorker, shows RestoreDialog and passes the
 * request id to the view model, and onRestoreFinished later removes that dialog. binding is
 * non-null only between onCreateView and onDestroyView, and the UI methods here expect it set.
 */
package com.evlera.billcalculator3.ui.settings.backgoogle

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.backup.drive.BackupClickListener
import app.backup.drive.BackupWorkObserver
import app.backup.drive.GoogleBackupViewModel
import backup.RestoreDialog
import com.evlera.billcalculator3.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import app.databinding.GoogleBackupBinding as FragmentGoogleBackupBinding
import app.batch.RadioOptionListener
import settings.PreferenceStore
import app.backup.BackupCallback

/**
 * This fragment shows the backup welcome message, let user to sign in their google account and
 * perform the device backup and restore.
 *
 * 백업에 대한 설명을 보여주고 구글 계정으로 로그인하고 백업과 복원을 실행하는 fragment 입니다.
 */
class GoogleBackupFragment : Fragment(), BackupCallback {

    companion object {
        const val DEFAULT_MODE: Int = 0

        /** Removes the restore progress dialog if it is shown. */
        @JvmStatic
        fun onRestoreFinished(fragment: GoogleBackupFragment) {
            // Looks the dialog up by the same tag onResult shows it with; if it is absent, the
            // begun transaction is never committed.
            val transaction = fragment.childFragmentManager.beginTransaction()
            val dialog = fragment.childFragmentManager.findFragmentByTag("TAG_RESTORE_DIALOG")
            if (dialog != null) {
                transaction.remove(dialog)
                transaction.commit()
            }
        }
    }

    val viewModel: GoogleBackupViewModel by viewModels()

    /**
     * Exposes the Lazy itself; PreferenceStore is built on first access, which needs the fragment
     * to be attached for requireContext.
     */
    @JvmField
    val preferencesLazy = lazy {
        PreferenceStore(requireContext())
    }
    private val prefsHolder by preferencesLazy

    /**
     * Set in onCreate on every creation, including recreation from saved state.
     */
    lateinit var signInClient: GoogleSignInClient

    /**
     * Cleared in onDestroyView so the fragment keeps no reference to destroyed views.
     */
    @JvmField
    var binding: FragmentGoogleBackupBinding? = null

    /**
     * Both launchers are registered in field initializers because the Activity Result API requires
     * registration before the fragment is created; the sign-in result just refreshes the UI.
     */
    @JvmField
    val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            updateSignInUi()
        }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // No logic
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sign-in client with access to the Drive app data folder
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Scope(Scopes.DRIVE_APPFOLDER))
                .requestEmail()
                .build()

        signInClient = GoogleSignIn.getClient(requireContext(), signInOptions)

        // On recreation, such as after rotation, the notification permission is not asked for
        // again.
        if (savedInstanceState != null) {
            return
        }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); UploadWorker
        // posts nothing without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGoogleBackupBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts in the signed-out layout; updateSignInUi below switches it if an account is
        // found.
        binding!!.backupFailLayout.visibility = View.VISIBLE
        binding!!.backupSuccessLayout.visibility = View.GONE

        binding!!.backupSignInBtn.setOnClickListener(BackupClickListener(this, 0))

        binding!!.backupLogoutBtn.setOnClickListener(BackupClickListener(this, 1))

        binding!!.backupUploadBtn.setOnClickListener(BackupClickListener(this, 2))

        binding!!.backupDownloadBtn.setOnClickListener(BackupClickListener(this, 3))

        updateSignInUi()

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // binding becomes null.
        viewModel.result.observe(viewLifecycleOwner, BackupWorkObserver(this, 1))
        viewModel.state.observe(viewLifecycleOwner, BackupWorkObserver(this, 2))
    }

    fun updateSignInUi() {
        // The last signed-in account decides the layout: null shows backupFailLayout, otherwise
        // backupSuccessLayout with the account email.
        val account = GoogleSignIn.getLastSignedInAccount(requireContext())
        val signIn = account != null
        binding!!.backupFailLayout.visibility = if (!signIn) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding!!.backupSuccessLayout.visibility = if (signIn) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding!!.backupAccountText.text = getString(R.string.d_backup_account_text, account?.email)
        if (signIn) {
            // Stored mode maps 1 to periodicDailyToggle and 2 to periodicWeeklyToggle. Anything else,
            // including an unset key (DEFAULT_MODE 0), checks periodicOffToggle.
            val periodicMode = prefsHolder.sharedPreferences.getInt(
                prefsHolder.context.getString(R.string.periodic_key), DEFAULT_MODE
            )
            when (periodicMode) {
                1 -> binding!!.periodicDailyToggle.isChecked = true
                2 -> binding!!.periodicWeeklyToggle.isChecked = true
                else -> binding!!.periodicOffToggle.isChecked = true
            }
            // Attached after the stored mode is checked, so the first signed-in pass does not
            // report that restore to the listener; on later calls the earlier listener is still
            // attached.
            binding!!.radiogroupTime.setOnCheckedChangeListener(RadioOptionListener(1, this))

            // Backup files are loaded only when an account is signed in.
            viewModel.loadBackupFiles(false)
        }
    }

    override fun onResult(s: String) {
        //Perform restore
        val workRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java).build()
        // REPLACE cancels any restore still queued or running under this unique name and starts
        // this one.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("DOWNLOAD_WORK_TAG",
            ExistingWorkPolicy.REPLACE, listOf(workRequest))

        val dialog = RestoreDialog()
        dialog.show(childFragmentManager, "TAG_RESTORE_DIALOG")
        // The new request's id is passed to the view model only after the work is enqueued and the
        // dialog is shown.
        viewModel.trigger.value = workRequest.id
    }
}
