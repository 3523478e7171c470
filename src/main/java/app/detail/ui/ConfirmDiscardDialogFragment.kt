/*
 * Asks the user to confirm a delete with a message and two buttons. When attached, it finds who to
 * report to: the host activity if it implements Listener, otherwise the parent fragment, otherwise
 * attaching fails with ClassCastException. The confirm button hands this fragment to
 * ConfirmDeleteListener.
 */
package app.detail.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R

class ConfirmDiscardDialogFragment : DialogFragment() {

    /**
     * Set in onAttach, which runs before onCreateDialog builds the buttons.
     */
    internal lateinit var listener: Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The cancel lambda is empty, so that button only closes the dialog through the normal
        // AlertDialog button handling.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.delete_message))
            .setPositiveButton(
                getString(R.string.confirm_action),
                ConfirmDeleteListener(this)
            )
            .setNegativeButton(
                getString(R.string.dialog_cancel)
            ) { _, _ -> }
        return alertDialog.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is Listener) {
            context
        } else if (parentFragment is Listener){
            parentFragment as Listener
        } else {
            throw ClassCastException("must implement ConfirmDiscardDialogFragment.Listener")
        }
    }

    interface Listener {
        fun onDeleteConfirm(action: Int)

        fun onDeleteCancel(action: Int)
    }
}
