/*
 * Lists transactions under sticky date headers and diffs updates through a ListAdapter. Each entry
 * is either a header item, shown as a date, or a TxnStickyData row wrapping a bill. The view type,
 * 1 for headers and 0 otherwise, picks both the holder that is built and the binding that is
 * applied. Holders keep a reference to this adapter and read its currentList and showChecks when
 * bound.
 */
package app.batch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bill.util.TxnMetaDataWithItemKeywords
import app.detail.ui.EqualsDiffCallback
import callback.StickyListener
import com.evlera.billcalculator3.R
import headers.DateHeaderBinding
import databinding.TxnItemBinding
import sticky.StickyHeaderItem as HeaderData
import stickyheader.StickyHeaderAdapter
import androidx.core.text.toSpanned

class TxnStickyAdapter() :
    ListAdapter<Any, RecyclerView.ViewHolder>(EqualsDiffCallback(1)),
    StickyHeaderAdapter {
    /**
     * Read only while binding, so changing it shows or hides check boxes only in rows bound
     * afterwards.
     */
    @JvmField var showChecks = false
    var listener: StickyListener? = null
     override fun getItemViewType(position: Int): Int =
        if (currentList[position] is HeaderData) 1 else 0

    /**
     * Negative positions are clamped, so -1 asks whether the first entry is a header.
     */
    override fun isHeader(itemPosition: Int) =
        currentList[if (itemPosition < 0) 0 else itemPosition] is HeaderData


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> {
                // The header view is bound by hand: its root must be a FrameLayout, and a missing
                // date text view throws with the resource name.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.header_owned_date, parent, false)
                val dateView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_header_date)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_header_date)
                    )
                OwnedDateHeaderViewHolder(this, DateHeaderBinding(view as FrameLayout, dateView))
            }

            else -> {
                val binding = TxnItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                 TxnViewHolder(this, binding)
            }
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is OwnedDateHeaderViewHolder -> {
                val data = holder.owner.currentList[position] as TxnStickyHeader
                holder.dateView.text = data.dateTime.formatShortDate(true)
            }

            else -> {
                val viewHolder = holder as TxnViewHolder
                val itemView = holder.itemView

                val owner = holder.owner

                // Rows other than headers must hold TxnStickyData that wraps a
                // TxnMetaDataWithItemKeywords bill.
                val dto = owner.currentList[position] as TxnStickyData

                val data = dto.data

                val bill = data.item as TxnMetaDataWithItemKeywords

                val context = itemView.context
                val metaData = bill.txnMetaData

                val tv = viewHolder.nameView
                tv.text = metaData.name

                val tv2 = viewHolder.billDateView
                tv2.text = metaData.billDate.formatTime(context)

                val tv3 = viewHolder.totalView
                // The total is formatted with the bill's own currency symbol and converted to a
                // Spanned before display.
                val formatted =
                    metaData.calculatedTotal.withCurrencySymbol(metaData.currency).toSpanned()
                tv3.text = formatted

                val cb = viewHolder.checkBox

                // Set on every bind, because recycled holders still show the previous row's check
                // state.
                cb.isChecked = data.checked
                cb.visibility =
                    if (owner.showChecks)
                        android.view.View.VISIBLE
                    else
                        android.view.View.GONE


                val tvm = viewHolder.matchedItemsView


                // The matched item names show only when there are some; for example, ["Tea",
                // "Cake"] shows "Tea, Cake".
                val visVal =
                    if (bill.itemNames.isNotEmpty())
                        android.view.View.VISIBLE
                    else
                        android.view.View.GONE
                tvm.visibility = visVal
                tvm.text = bill.itemNames.joinToString(", ")

            }
        }
    }

}
