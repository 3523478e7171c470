/*
 * Pins a date header to the top of the list on each draw pass, showing the date of the nearest
 * header row at or above the first visible row. onDraw finds that row, then inflates and binds a
 * new header view. It measures the view to the list's width less padding at its natural height and
 * lays it out at the origin. It then looks for the visible child that straddles the header's
 * bottom edge. If that child is a header, the pinned one is drawn pushed up by it; otherwise it is
 * drawn flush with the top.
 */
package app.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.recycler.RowDecoration
import com.evlera.billcalculator3.R
import headers.DateHeaderBinding
import stickyheader.StickyHeaderAdapter as StickyHeaderSource
import app.batch.DateHeaderViewHolder
import app.batch.TxnStickyAdapter
import app.batch.TxnStickyHeader

class StickyHeaderDecoration(
    adapter: TxnStickyAdapter
) : RowDecoration() {

    /**
     * Measured height of the pinned header from the latest onDraw; it stays 0 until the first
     * draw.
     */
    var headerHeight = 0

    val adapter: StickyHeaderSource = adapter

    override fun onDraw(canvas: Canvas, parent: RecyclerView) {
        // An empty list draws no header.
        val topView = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topView)
        // A top child with no adapter position (-1) skips this frame.
        if (topChildPosition == -1) {
            return
        }

        val txnAdapter = adapter as TxnStickyAdapter
        var headerFirstPosition = topChildPosition
        // Walks back to the nearest header row: with the top child at 7 and a header at 4, it
        // stops at 4. If no header is found it clamps to 0.
        while (!txnAdapter.isHeader(headerFirstPosition)) {
            headerFirstPosition--
            if (headerFirstPosition < 0) {
                headerFirstPosition = 0
                break
            }
        }

        // Inflate the header view and show the date of the header item above the top child
        val header = LayoutInflater.from(parent.context).inflate(R.layout.header_owned_date, parent, false)
        val dateView = ViewBindings.findChildViewById<TextView>(header, R.id.tv_header_date)
        if (dateView == null) {
            val resourceName = header.resources.getResourceName(R.id.tv_header_date)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = DateHeaderBinding(header as FrameLayout, dateView)
        val holder = DateHeaderViewHolder(txnAdapter, binding)
        // The row at headerFirstPosition must be a TxnStickyHeader, or this cast throws
        // ClassCastException.
        val item = txnAdapter.currentList[headerFirstPosition] as TxnStickyHeader
        holder.dateView.text = item.dateTime.format(true)

        // Width is forced to the list's width, while the unspecified height lets the header take
        // its natural height.
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // getChildMeasureSpec removes the horizontal padding and applies the header's own layout
        // width, so MATCH_PARENT yields the list width minus padding.
        val childWidthSpec: Int =
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                header.layoutParams.width
            )
        val childHeightSpec: Int =
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                header.layoutParams.height
            )

        header.measure(childWidthSpec, childHeightSpec)

        this.headerHeight = header.measuredHeight
        // The view is laid out at (0, 0), so header.bottom equals headerHeight.
        header.layout(0, 0, header.measuredWidth, headerHeight)

        val headerBottom = header.bottom

        // Find the child that crosses the bottom edge of the sticky header
        var nextView: View? = null
        for (i in 0 until parent.childCount) {
            val headerView = parent.getChildAt(i)
            val childHeader = headerFirstPosition != parent.getChildAdapterPosition(headerView) && txnAdapter.isHeader(parent.getChildAdapterPosition(headerView))
            // For a header other than the pinned one that starts below the list top, the bottom is
            // shifted by the height difference. For example, pinned 60, child 40 and bottom 100
            // give 120.
            val offset = if (childHeader) (headerHeight - headerView.height) else 0
            val top = if (headerView.top > 0) headerView.bottom + offset else headerView.bottom
            // Takes the first child whose top is at or above the pinned header's bottom and whose
            // adjusted bottom is below it.
            if (top > headerBottom && headerView.top <= headerBottom) {
                nextView = headerView
                break
            }
        }

        if (nextView != null && txnAdapter.isHeader(parent.getChildAdapterPosition(nextView))) {
            canvas.save()
            // Shifts the header up by its overlap: a next header top of 30 with height 60 draws it
            // at -30, half scrolled out.
            canvas.translate(0F, (nextView.top - header.height).toFloat())
            header.draw(canvas)
            canvas.restore()
        } else {
            // With no incoming header the pinned header stays at the top.
            canvas.save()
            canvas.translate(0F, 0F)
            header.draw(canvas)
            canvas.restore()
        }

    }



}
