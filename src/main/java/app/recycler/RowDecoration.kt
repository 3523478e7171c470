/*
 * Moves subclass drawing above the rows: the framework's onDraw becomes a no-op, and onDrawOver
 * forwards to the two-argument onDraw that each subclass implements.
 */
package app.recycler

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * A decoration drawn over the rows: subclasses draw in onDraw(Canvas, RecyclerView), which runs
 * after the rows are drawn.
 */
abstract class RowDecoration : RecyclerView.ItemDecoration() {

    @Deprecated("Drawn over the rows")
    abstract override fun onDraw(canvas: Canvas, parent: RecyclerView)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) = Unit

    @Suppress("DEPRECATION")
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) = onDraw(c, parent)
}
