/*
 * Shows an error alert with the message passed under "KEY_MESSAGE", then replaces the positive
 * button's click handler with a ButtonClickListener built from this fragment.
 */
package app.backup

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.detail.ui.ButtonClickListener
import app.detail.ui.NoOpDialogListener
import com.evlera.billcalculator3.R

class ErrorDialogFragment : DialogFragment() {

    private val argsLazy = lazy { requireArguments() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.error_title))
            .setMessage(argsLazy.value.getString("KEY_MESSAGE"))
            .setPositiveButton(getString(R.string.ok),NoOpDialogListener(9))
            .show()

        // getButton only returns the button once the dialog exists, which is why show() runs
        // inside onCreateDialog.
        dialog.getButton(Dialog.BUTTON_POSITIVE)
            .setOnClickListener(ButtonClickListener(this, 2))

        return dialog
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
