/*
 * Maps four click positions on the search form to date actions: 0 and 1 open the date picker
 * seeded with the view model's current start or end date, passing true for the start date and
 * false for the end, while 2 clears the start date and any other position clears the end date.
 */
package app.batch;

import android.view.View;

import com.evlera.billcalculator3.ui.home.SearchFragmentV2;

import app.bill.util.DateFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchFragmentV2 fragment;
    public final int position;
    
    public SearchClickListener(SearchFragmentV2 searchFragment, int i) {
        this.position = i;
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        int p = this.position;
        SearchFragmentV2 fragment = this.fragment;
        switch (p) {
            case 0: {
                // checkNotNullParameter throws if the fragment is null, so no picker or view-model
                // call is made without one.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.showDatePicker((DateFormatter) fragment.getSearchViewModel().fromDate.getValue(), true);
                return;
            } 
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.showDatePicker((DateFormatter) fragment.getSearchViewModel().toDate.getValue(), false);
                return;
            } 
            case 2: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getSearchViewModel().fromDate.setValue(null);
                return;
            } 
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getSearchViewModel().toDate.setValue(null);
                return;
            } 
        }
    }
}
