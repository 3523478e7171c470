/*
 * Reads the detail screen's isNew flag out of a navigation argument bundle into a small value
 * holder.
 */
package com.evlera.billcalculator3.ui.detail

import android.os.Bundle

/**
 * The argument of the detail destination (R.id.edit_dialog) that the fragment reads this way: isNew
 * (boolean, false when no caller puts it). KEY_ID and KEY_NEW_NAME are read from the bundle itself.
 */
class DetailFragmentV2Args(val isNew: Boolean) {
    companion object {
        /**
         * JvmStatic lets Java callers write DetailFragmentV2Args.fromBundle(bundle) without going
         * through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DetailFragmentV2Args(bundle.getBoolean("isNew", false))
    }
}
