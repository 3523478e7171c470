/*
 * Acts only after each edit and picks its action by kind. Kind 1 treats target as an EditText;
 * every other kind treats it as a SearchFragmentV2, so a mismatched target throws
 * ClassCastException.
 */
package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.bill.util.Money
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.ui.home.SearchFragmentV2

/**
 * Watches the search form's amount fields. Kind 1 (target: the field) marks text that is not a
 * number; kind 2 (target: the search fragment) clears the form's message.
 */
class TextWatcherHelper(private val target: Any, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // In the else branch, a null binding or messageText makes the safe calls do nothing.
        when (kind) {
            1 -> {
                val field = target as EditText
                val text = s?.toString().orEmpty()
                // Empty text clears the error. Otherwise the error is shown unless Money built
                // from the text reports a value.
                field.error = if (text.isEmpty() || Money(text).hasValue) null else field.context.getString(R.string.search_amount_invalid)
            }
            else -> (target as SearchFragmentV2).binding?.messageText?.text = null
        }
    }
}
