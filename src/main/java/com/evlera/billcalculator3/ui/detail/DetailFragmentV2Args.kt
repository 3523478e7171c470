package com.evlera.billcalculator3.ui.detail

import android.os.Bundle

/**
 * The arguments of the detail destination (R.id.edit_dialog), read as the navigation graph declares
 * them: KEY_ID (long, 0 for a new bill), KEY_NEW_NAME (string), isNew (boolean).
 */
data class DetailFragmentV2Args(val KEY_ID: Long = 0L, val KEY_NEW_NAME: String? = null, val isNew: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailFragmentV2Args {
            bundle.classLoader = DetailFragmentV2Args::class.java.classLoader
            return DetailFragmentV2Args(
                bundle.getLong("KEY_ID", 0L),
                bundle.getString("KEY_NEW_NAME"),
                bundle.getBoolean("isNew", false),
            )
        }
    }
}
