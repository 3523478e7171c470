/*
 * Shows a dialog for editing the currency symbol and the number of decimal places, prefilled from
 * the arguments stored under KEY_SYMBOL and KEY_DP. After show(), the positive button is rewired
 * to a DispatchingClickListener with action 0. That listener calls validateInput and, only when
 * the symbol is not empty, reports the values through listener.onCurrencyConfirm and dismisses.
 * The listener is resolved in onAttach from the activity or the parent fragment.
 */
package app.detail.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.databinding.DialogCurrencyBinding

class CurrencyDialogFragment : DialogFragment() {

    /**
     * Lazy, so the arguments are read on first use; requireArguments throws if none were set.
     */
    private val args: Bundle by lazy(LazyThreadSafetyMode.NONE) { requireArguments() }

    internal companion object {
        const val KEY_SYMBOL = "KEY_SYMBOL"
        const val KEY_DP = "KEY_DP"

        // Options for the dropdown
        @JvmField
        val DECIMAL_PLACES_OPTIONS = arrayOf(0, 1, 2, 3)
    }

    internal lateinit var listener: Listener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bindings = DialogCurrencyBinding.inflate(layoutInflater)

        val context = requireContext()
        val dropDownAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            DECIMAL_PLACES_OPTIONS,
        )

        // Set default value if any
        with(bindings) {
            etSymbol.setText(args.getString(KEY_SYMBOL))
            dropdown.setAdapter(dropDownAdapter)
            // A missing KEY_DP reads as 0 from getInt. Passing false stops the dropdown from
            // filtering its list to the text just set, so all four options stay offered.
            dropdown.setText(args.getInt(KEY_DP).toString(), false)
        }

        bindings.etSymbol.addTextChangedListener(ItemTextWatcher(this, 3, bindings))

        // getButton only returns the button once the dialog is shown, which is why show() runs
        // inside the builder chain. Replacing the button's click listener afterwards skips the
        // automatic dismissal.
        val dialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.currency))
            .setView(bindings.root)
            .setPositiveButton(getString(R.string.ok)) { _, _ -> }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .show()

        // Do not close the dialog when click positive button
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(DispatchingClickListener(bindings, 0, this))
        return dialog
    }

    /**
     * When the symbol is empty, marks the symbol field with an error and returns false; otherwise
     * clears the error. A symbol made only of spaces counts as not empty.
     */
    fun validateInput(bindings: DialogCurrencyBinding): Boolean {
        if (bindings.etSymbol.text.toString().isEmpty()) {
            bindings.symbolLayout.error = getString(R.string.currency_sy_hint)
            return false
        }
        bindings.symbolLayout.error = null
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is Listener) {
            context
        } else if (parentFragment is Listener) {
            parentFragment as Listener
        } else {
            throw ClassCastException("must implement CurrencyDialogFragment.Listener")
        }
    }

    interface Listener {
        /**
         * decimalPlaces is the dropdown text as an Int, or 0 when the text is not a number.
         */
        fun onCurrencyConfirm(symbol:String, decimalPlaces: Int)
    }
}
