/*
 * Prefills a name field from PreferenceStore and sends the typed text to
 * MetaDataViewModel.checkName when OK is tapped. The dialog then reacts to the nameError LiveData:
 * null means the name goes to the listener and the dialog closes, otherwise the message appears on
 * the input layout. onAttach sets the listener from the host context or the parent fragment before
 * the dialog is built.
 */
package app.batch

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.detail.ui.NoOpDialogListener
import settings.PreferenceStore
import com.evlera.billcalculator3.R
import com.google.android.material.textfield.TextInputLayout

/**
 * Dialog with a text field for entering a name.
 */
class NameDialogFragment : DialogFragment() {

    interface Listener {
        fun onNameChanged(name: String)
    }

    /**
     * Lazy because requireContext is only valid once the fragment is attached.
     */
    private val nameLazy = lazy { PreferenceStore(requireContext()) }


    @JvmField var listener: Listener? = null
    private val viewModel: MetaDataViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogBinding.inflate(layoutInflater)

        binding.editText.setText(nameLazy.value.readName())

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.tag_name_title))
            .setView(binding.root)
            .setPositiveButton(getString(R.string.ok), NoOpDialogListener(7))
            .setNegativeButton(getString(R.string.cancel),NoOpDialogListener(8))
            .show()
        // Replacing the button's own click handler stops the alert from closing itself, so it
        // closes only through dismiss() after a valid name.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener {
            viewModel.checkName(binding.editText.text.toString())
        }
        viewModel.nameError.observe(this) { errorMessage ->
            val inputLayout: TextInputLayout = binding.inputLayout
            if (errorMessage == null) {
                // Reads the field again when the result arrives rather than reusing the string
                // that was checked.
                listener?.onNameChanged(binding.editText.text.toString())
                dismiss()
            } else {
                inputLayout.error = errorMessage
            }
        }
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context !is Listener) {
            val parent = parentFragment
            if (parent is Listener) {
                parent
            } else {
                throw  ClassCastException("must implement NameDialogFragment.Listener")
            }
        }else{
            context
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
