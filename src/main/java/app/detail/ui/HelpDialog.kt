/*
 * Shows the detail screen's help text in an alert with a single okay button.
 */
package app.detail.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R

class HelpDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // getText keeps any styling in the message resource.
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.details_help_title))
            .setMessage(resources.getText(R.string.details_help_msg))
            .setPositiveButton(getString(R.string.okay)) { _, _ -> }
            .show()

        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE) as Button
        // The button's click handler is replaced after the dialog is shown, so pressing it
        // dismisses through the fragment.
        positiveButton.setOnClickListener {
            dismiss()
        }

        return dialog


    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
