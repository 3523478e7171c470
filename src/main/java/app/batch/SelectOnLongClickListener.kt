/*
 * Turns a long press on a transaction row into the start of selection mode: the pressed row is
 * marked checked, then the owning HomeFragmentV2 enters selection mode.
 */
package app.batch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evlera.billcalculator3.ui.home.HomeFragmentV2

class SelectOnLongClickListener(private val adapter: TxnStickyAdapter,
                                val holder: TxnViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {

        val trueListener = adapter.listener
        if (trueListener != null) {

            val position = holder.bindingAdapterPosition
            // A row that has no position while the list changes is not selected.
            if (position == RecyclerView.NO_POSITION) return true
            val data = adapter.currentList[position] as TxnStickyData
            val fragment = trueListener.owner as HomeFragmentV2
            data.data.checked = true
            fragment.startSelectionMode()

        }
         // The press is always consumed, even with no listener set, so no ordinary click follows
         // it.
         return true
    }
}
