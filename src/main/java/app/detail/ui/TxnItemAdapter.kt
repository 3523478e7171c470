package app.detail.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.bill.data.ItemEntry
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.databinding.ItemRowEditBinding
import com.evlera.billcalculator3.databinding.ItemRowReadBinding

/**
 * One adapter serves both modes: readOnly picks the read or edit layout for every row.
 */
class TxnItemAdapter : ListAdapter<ItemEntry, ItemRowHolder>(DIFF_CALLBACK), TxnRowListener {

    var currencySymbol = ""
    var editMode = 0
    lateinit var rateWatcher: ItemTextWatcher
    lateinit var qtyWatcher: ItemTextWatcher
    lateinit var nameWatcher: ItemTextWatcher
    lateinit var amountWatcher: ItemTextWatcher

    var readOnly = false
    lateinit var header: ItemActionListener

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemEntry>() {
            override fun areItemsTheSame(old: ItemEntry, new: ItemEntry): Boolean {
                // Rows match only when both seq and id are equal, so renumbering an item counts as
                // a different row.
                return (old.item.seq == new.item.seq) && (new.item.id == old.item.id)
            }

            override fun areContentsTheSame(old: ItemEntry, new: ItemEntry): Boolean {
                // Relies on ItemEntry equality, so any changed field rebinds the row.
                return old == new
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type follows readOnly for all rows, so toggling it makes RecyclerView recreate
        // every holder.
        return if (readOnly) READ_VH else EDIT_VH
    }

    override fun onBindViewHolder(holder: ItemRowHolder, position: Int) {
        val currentItem = getItem(position)!!
        val txnItem = currentItem.item

        //Seq
        holder.seqView.text = holder.itemView.context.getString(R.string.seq, txnItem.seq + 1)

        // Name
        holder.nameInput.setText(txnItem.name)

        // Qty
        holder.qtyInput.setText(txnItem.qty)

        // Rate
        with(holder.rateInput) {
            setText(txnItem.rate)
            // Read-only rows get no hint; editable rows show the currency symbol in the rate hint.
            hint = if (this@TxnItemAdapter.readOnly) {
                ""
            } else {
                holder.rateInput.context.getString(R.string.rate_hint_symbol, currencySymbol)
            }
        }
        holder.bindSubtotal(txnItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemRowHolder {
        val layoutInflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Both branches build an EditableItemHolder; only the inflated layout differs.
        if (readOnly) {
            val itemRowBinding = ItemRowReadBinding.inflate(layoutInflater, parent, false)
            return EditableItemHolder(this, itemRowBinding)
        } else {
            val itemRowBinding = ItemRowEditBinding.inflate(layoutInflater, parent, false)
            return EditableItemHolder(this, itemRowBinding)
        }
    }
}

/**
 * These values only need to differ from each other.
 */
private const val READ_VH = 0
private const val EDIT_VH = 1
