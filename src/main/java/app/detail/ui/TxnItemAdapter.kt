/*
 * Shows the line items of a transaction in a RecyclerView, each as an ItemEntry<TxnItem>, using a
 * read-only or an editable row layout chosen by readOnly. Rows are matched by seq and id to decide
 * identity, and by equality of the whole entry to decide whether to rebind. Binding fills the
 * sequence label, name, quantity, rate and subtotal, and the currency symbol feeds the rate hint.
 * The watcher and listener fields carry callbacks that are set on the adapter from outside.
 */
package app.detail.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.detail.binding.ItemRowBinding
import app.detail.data.ItemEntry
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnItem

class TxnItemAdapter : ListAdapter<ItemEntry<TxnItem>, ItemRowHolder>(DIFF_CALLBACK) {

    var currencySymbol = ""
    @JvmField
    var decimalPlaces = 0
    lateinit var rateWatcher: ItemTextWatcher
    lateinit var nameWatcher: ItemTextWatcher
    // The fragment's listener for a finished drag, a typed last row and a changed line result
    @JvmField
    var reorderListener: DetailResultListener? = null
    @JvmField
    var lastRowListener: DetailResultListener? = null
    @JvmField
    var subtotalListener: DetailResultListener? = null

    /**
     * Read by the view type, the layout choice and the rate hint alike.
     */
    var readOnly = false

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemEntry<TxnItem>>() {
            override fun areItemsTheSame(old: ItemEntry<TxnItem>, new: ItemEntry<TxnItem>): Boolean {
                // Both seq and id must match, so an item given a new seq counts as a different row
                // and is removed and inserted rather than moved.
                return (old.item.seq == new.item.seq) && (new.item.id == old.item.id)
            }

            override fun areContentsTheSame(old: ItemEntry<TxnItem>, new: ItemEntry<TxnItem>): Boolean {
                return old == new
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning a different type for each mode keeps RecyclerView from reusing a holder of the
        // other layout after readOnly changes.
        return if (readOnly) READ_VH else EDIT_VH
    }

    override fun onBindViewHolder(holder: ItemRowHolder, position: Int) {
        val currentItem = getItem(position)!!
        // seq starts at 0 in the data and the label shows seq + 1, so seq 0 reads as 1.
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
            // Read-only rows get no hint; editable rows get the rate_hint_symbol text with the
            // current symbol.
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

        // The layout is chosen from readOnly itself rather than from viewType; both layouts bind
        // through ItemRowBinding into the same holder class.
        if (readOnly) {
            val itemRowBinding = ItemRowBinding.bind(layoutInflater.inflate(R.layout.item_row_read, parent, false))
            return EditableItemHolder(this, itemRowBinding)
        } else {
            val itemRowBinding = ItemRowBinding.bind(layoutInflater.inflate(R.layout.item_row_edit, parent, false))
            return EditableItemHolder(this, itemRowBinding)
        }
    }
}

/**
 * These are the values returned by getItemViewType.
 */
private const val READ_VH = 0
private const val EDIT_VH = 1
