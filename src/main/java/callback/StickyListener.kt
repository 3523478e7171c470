/*
 * Implementers expose their owner and handle one row tap by position and entry.
 */
package callback

import app.detail.data.ItemEntry

/** Receives taps on the rows of the home list. */
interface StickyListener {
    val owner: Any

    fun onItemClick(position: Int, entry: ItemEntry<*>)
}
