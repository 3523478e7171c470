/*
 * Asks the user to confirm deleting the transactions whose ids come in the "KEY_IDS" argument. The
 * Delete button passes the ids to ConfirmActionListener, and the host activity or parent fragment
 * must implement Listener.
 */
package app.batch

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.detail.ui.NoOpDialogListener
import com.evlera.billcalculator3.R

class ConfirmDeleteDialogFragment : DialogFragment() {

    @JvmField var listener: Listener? = null
    private val argsLazy = lazy {
        this.arguments ?: Bundle.EMPTY
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments an empty Bundle is used, so a missing "KEY_IDS" array throws here;
        // three ids give the plural title for 3.
        val ids = argsLazy.value.getLongArray("KEY_IDS")!!

        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(resources.getQuantityString(R.plurals.delete_confirmation_title,
                ids.size,ids.size))
            .setMessage(getString(R.string.confirm_delete_message))
            .setPositiveButton(getString(R.string.delete), ConfirmActionListener(this, ids, 0))
            .setNegativeButton(getString(R.string.cancel), NoOpDialogListener(6)).create()
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is tried first, then the parent fragment; if neither implements Listener,
        // attaching fails at once.
        listener = context as? Listener
            ?: parentFragment as? Listener
                    ?: throw ClassCastException("must implement ConfirmDeleteDialogFragment.Listener")
    }

    interface Listener {
        fun onDeleted(ids: LongArray)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
