/*
 * Copies the selected spinner entry into the search fragment view model's currency on every
 * selection. The entries must be Strings, or the cast throws.
 */
package watchers

import android.view.View
import android.widget.AdapterView
import com.evlera.billcalculator3.ui.home.SearchFragmentV2

/**
 * Keeps the search form's chosen currency (kind 3) in the search view model.
 */
class SpinnerHelper(private val fragment: SearchFragmentV2, kind: Int) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        fragment.searchViewModel.currency = parent.getItemAtPosition(position) as String
    }

    /**
     * When the selection is cleared, the last currency stays in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>) = Unit
}
