/*
 * Builds a restore confirmation alert whose positive button gets a ConfirmActionListener made from
 * this fragment and the file name stored under "KEY_FILE_NAME" in the arguments, while cancel gets
 * a NoOpDialogListener. Before the dialog is built, onAttach fills the listener field from the
 * host context or the parent fragment.
 */
package app.backup

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.batch.ConfirmActionListener
import app.detail.ui.NoOpDialogListener
import com.evlera.billcalculator3.R

/**
 * Asks the user to confirm restoring the backup file passed in the arguments.
 */
class ConfirmRestoreDialogFragment : DialogFragment() {

    interface Listener {
        fun onRestore(fileName: String)
    }

    var listener: BackupCallback? = null

    /**
     * Defers requireArguments until onCreateDialog first reads it; it throws if the fragment was
     * created without arguments.
     */
    private val argsLazy = lazy { requireArguments() }

    /**
     * The !! on the file name throws when that argument is missing, so callers must supply it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.warning_restore_backup_message))
            .setPositiveButton(
                getString(R.string.backup_restore),
                ConfirmActionListener(
                    this,
                    argsLazy.value.getString("KEY_FILE_NAME")!!,1
                )

            )
            .setNegativeButton(getString(R.string.cancel),NoOpDialogListener(10))
            .create()



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context wins over the parent fragment; ClassCastException is thrown only when
        // neither implements BackupCallback.
        listener = if(context !is BackupCallback){
            val parent = parentFragment
            if(parent !is  BackupCallback){
                throw  ClassCastException("must implement BackupCallback")
            }else{
               parent
            }
        }else{
            context
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
