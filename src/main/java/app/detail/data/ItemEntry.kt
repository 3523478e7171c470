package app.detail.data

/**
 * One row of a list: the id it is keyed by, the row's object (a bill on the home screen, an item on
 * the detail screen) and whether the row is checked.
 */
data class ItemEntry<T>(@JvmField val id: Long, @JvmField val item: T, @JvmField var checked: Boolean)
