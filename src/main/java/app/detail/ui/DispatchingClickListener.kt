/*
 * Acts as one click handler for several screens, choosing its behavior from the action code given
 * at construction and casting target and owner to the types that code expects. Codes 0, 2 and 4
 * confirm dialog input (currency, detail title, batch name) and dismiss only when the input
 * passes. Code 1 applies a time picker's hour and minute to the bill date. Code 3 reports a tapped
 * row of the sticky transaction list. A target or owner of the wrong type for its code ends in
 * ClassCastException, and any other code does nothing.
 */
package app.detail.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.batch.NameDialogFragment
import app.batch.TxnStickyAdapter
import app.batch.TxnStickyData as TxnStickyDataV2
import app.bill.util.DateFormatter
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.databinding.DialogCurrencyBinding
import com.evlera.billcalculator3.databinding.DialogEditTitleBinding
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2
import com.google.android.material.timepicker.MaterialTimePicker
import java.util.Calendar

class DispatchingClickListener(private val target: Any, private val action: Int, private val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val binding = target as DialogCurrencyBinding
                val fragment = owner as CurrencyDialogFragment
                val symbol = binding.etSymbol.text.toString()
                val decimalPlacesString = binding.dropdown.text.toString()
                // Dropdown text that cannot be parsed becomes 0.
                val decimalPlacesInt = decimalPlacesString.toIntOrNull() ?: 0
                if (fragment.validateInput(binding)) {
                    fragment.listener.onCurrencyConfirm(symbol, decimalPlacesInt)
                    fragment.dismiss()
                }
            }
            1 -> {
                val fragment = target as DetailFragmentV2
                val picker = owner as MaterialTimePicker
                // Without meta data there is no date to change, so the click does nothing.
                val billDate = fragment.viewModel.metaDataLive.value?.billDate ?: return
                // Starts from the bill date's millis and replaces only the hour and minute.
                // Example: a bill dated 10:15 with the picker at 18:30 becomes 18:30 on the same
                // day, with seconds unchanged.
                val newDate = DateFormatter(billDate.calendar.timeInMillis)
                newDate.calendar[Calendar.HOUR_OF_DAY] = picker.hour
                newDate.calendar[Calendar.MINUTE] = picker.minute
                fragment.viewModel.metaDataLive.value?.billDate = newDate
                // showSummary is given the new date directly, because the meta data is changed in
                // place and no new LiveData value is set here.
                fragment.showSummary(newDate)
            }
            2 -> {
                val binding = target as DialogEditTitleBinding
                val fragment = owner as EditTitleDialogFragment
                val input = binding.input.text.toString()
                // A blank title such as "  " shows the error and leaves the dialog open for
                // another try.
                if (binding.input.text.toString().isBlank()) {
                    binding.layout.error = fragment.getString(R.string.title_empty)
                } else {
                    binding.layout.error = null
                    fragment.listener.onEditTitleOk(input)
                    fragment.dismiss()
                }
            }
            3 -> {
                val adapter = target as TxnStickyAdapter
                val holder = owner as RecyclerView.ViewHolder
                // Without a listener, or on a row that has no position while the list changes,
                // the click is ignored.
                adapter.listener?.let { listener ->
                    val position = holder.bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return@let
                    // The row's data is read from the list at bindingAdapterPosition and passed on
                    // together with the position.
                    val sticky = adapter.currentList[holder.bindingAdapterPosition] as TxnStickyDataV2
                    listener.onItemClick(position, sticky.data)
                }
            }
            4 -> {
                val binding = target as DialogEditTitleBinding
                val fragment = owner as NameDialogFragment
                val input = binding.input.text.toString()
                if (binding.input.text.toString().isBlank()) {
                    binding.layout.error = fragment.getString(R.string.title_empty)
                } else {
                    binding.layout.error = null
                    // The listener is nullable here, so with no listener the dialog still closes
                    // without reporting the name.
                    fragment.listener?.onNameChanged(input)
                    fragment.dismiss()
                }
            }
        }
    }
}
