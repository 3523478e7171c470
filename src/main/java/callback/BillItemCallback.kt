/*
 * The check is flipped on the entry object itself and then only that row is rebound; when no
 * action mode is showing, the refresh is skipped.
 */
package callback

import app.bill.util.TxnMetaDataWithItemKeywords
import app.detail.data.ItemEntry
import com.evlera.billcalculator3.ui.home.HomeFragmentV2

/**
 * A tap on a bill row: in selection mode it toggles the row's check and updates the action bar,
 * otherwise it opens the bill.
 */
class BillItemCallback(override val owner: HomeFragmentV2) : StickyListener {

    override fun onItemClick(position: Int, entry: ItemEntry<*>) {
        if (owner.viewModel.selectionMode) {
            entry.checked = !entry.checked
            owner.adapter.notifyItemChanged(position)
            owner.actionMode?.invalidate()
        } else {
            // entry.item is cast to TxnMetaDataWithItemKeywords, and a null name becomes an empty
            // title.
            owner.openBill(entry.id, (entry.item as TxnMetaDataWithItemKeywords).txnMetaData.name.orEmpty())
        }
    }
}
