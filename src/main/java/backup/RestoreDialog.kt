/*
 * Has no buttons, so it stays up until code dismisses it; clearing isCancelable when the dialog is
 * built blocks back presses and outside taps.
 */
package backup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R

/**
 * Shown while a backup is downloaded and put in place; it cannot be dismissed by the user.
 */
class RestoreDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.backup_restoring))
            .create()
    }
}
