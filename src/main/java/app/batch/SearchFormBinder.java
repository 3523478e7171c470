/*
 * Callback invoked with one argument that writes search-form state into the fragment's view
 * binding: a currency list becomes the title spinner's adapter and selection, and a date, or null,
 * becomes the text, tag and visibility of one date field and its button. Each call reads
 * fragment.binding afresh and asserts it non-null, so it must only run while the fragment's views
 * exist; the date branches also clear the message text.
 */
package app.batch;

import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.evlera.billcalculator3.ui.home.SearchFragmentV2;

import app.bill.util.DateFormatter;
import databinding.SearchBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Mode picks the job: 0 fills the currency spinner from a list of currencies, 1 binds a date to the
 * start-date views, and any other value binds it to the end-date views.
 */
public final class SearchFormBinder extends Lambda<Unit> implements Function1<Object, Unit> {

    public final SearchFragmentV2 fragment;
    public final int mode;

    public SearchFormBinder(SearchFragmentV2 searchFragmentV2, int i) {
        // The 1 passed to Lambda is the arity, matching the single parameter of invoke.
        super(1);
        mode = i;
        fragment = searchFragmentV2;
    }

    public final void bindDate(DateFormatter date) {
        String content = "";
        // Visibility values: 8 is View.GONE and 0 is View.VISIBLE, so a set date shows its text
        // and hides the pick button, and a null date does the reverse.
        int buttonVisibility = 8;
        switch (mode) {
            case 1: {
                SearchBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                // The tag keeps the DateFormatter object itself on the view alongside its
                // formatted text; a null date sets the tag to null.
                binding.dateFromText.setTag(date);
                if (date != null) {
                    // A null date leaves content empty, so the field's text is cleared.
                    content = date.formatWithPattern("yyyy-MM-dd");
                }
                binding.dateFromText.setText(content);
                int visibility = date == null ? 8 : 0;
                binding.dateFromText.setVisibility(visibility);
                if (date == null) {
                    buttonVisibility = 0;
                }
                binding.dateFromButton.setVisibility(buttonVisibility);
                binding.messageText.setText(null);
                return;
            }
            default: {
                SearchBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.dateToText.setTag(date);
                if (date != null) {
                    content = date.formatWithPattern("yyyy-MM-dd");
                }
                binding.dateToText.setText(content);
                int visibility = date == null ? 8 : 0;
                binding.dateToText.setVisibility(visibility);
                if (date == null) {
                    buttonVisibility = 0;
                }
                binding.dateToButton.setVisibility(buttonVisibility);
                binding.messageText.setText(null);
                return;
            }
        }
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                // Mode 0 expects a List of currency strings; any other type fails this cast with a
                // ClassCastException.
                List<String> currencies = (List) obj;
                SearchFragmentV2 fragment = this.fragment;
                // A new adapter is built on every call, replacing whatever list the spinner showed
                // before.
                ArrayAdapter arrayAdapter = new ArrayAdapter(fragment.requireContext(), android.R.layout.simple_list_item_1, currencies);
                SearchBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                ((AppCompatSpinner) binding.titleSpinner).setAdapter(arrayAdapter);
                Intrinsics.checkNotNull(currencies);
                // indexOf gives -1 when the view model currency is null or not in the list, which
                // leaves the spinner's default selection. The false passed to setSelection turns
                // off animation.
                int indexOf = currencies.indexOf(fragment.getSearchViewModel().currency);
                if (indexOf >= 0) {
                    SearchBinding selectionBinding = fragment.binding;
                    Intrinsics.checkNotNull(selectionBinding);
                    ((AppCompatSpinner) selectionBinding.titleSpinner).setSelection(indexOf, false);
                }
                return unit;
            }
            // Mode 1 and every other non-zero mode make the same call; bindDate itself reads mode
            // to pick which date views to write.
            case 1:
                bindDate((DateFormatter) obj);
                return unit;
            default:
                bindDate((DateFormatter) obj);
                return unit;
        }
    }
}
