/*
 * Shows a dialog for editing a title, prefilled from the KEY_TITLE argument. After show(), the
 * positive button is rewired to DispatchingClickListener with action 2. That listener rejects a
 * blank title with an error, and otherwise calls listener.onEditTitleOk and dismisses, so the
 * dialog stays open until a non-blank title is entered. The listener comes from the activity or,
 * failing that, the parent fragment in onAttach.
 */
package app.detail.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.databinding.DialogEditTitleBinding

class EditTitleDialogFragment : DialogFragment() {

    private val args: Bundle by lazy(LazyThreadSafetyMode.NONE) { requireArguments() }

    internal lateinit var listener: Listener

    companion object {
        const val KEY_TITLE = "KEY_TITLE"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = layoutInflater
        val bindings = DialogEditTitleBinding.inflate(inflater)

        // Set current value
        val title = args.getString(KEY_TITLE)!!
        // The title argument is required: getString returns null when KEY_TITLE is absent, and the
        // !! then throws.
        bindings.input.setText(title)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.edit_title))
            .setView(bindings.root)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .show()

        // Do not close the dialog when click positive button
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(
                DispatchingClickListener(
                    bindings,
                    2,
                    this
                )
            )
        // The negative button keeps the default handling, which closes the dialog without calling
        // the listener.
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is Listener) {
            context
        } else if (parentFragment is Listener){
            parentFragment as Listener
        } else {
            throw ClassCastException("must implement EditTitleDialogFragment.Listener")
        }
    }

    interface Listener {
        fun onEditTitleOk(title: String)
    }
}
