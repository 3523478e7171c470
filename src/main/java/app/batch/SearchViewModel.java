package app.batch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.bill.util.DateFormatter;

/**
 * Form state. Title is a plain field with no observers, while both dates are LiveData that start
 * at the given values, and either may be null.
 */
public final class SearchViewModel extends ViewModel {
    public String title;
    public final MutableLiveData<DateFormatter> fromDate;
    public final MutableLiveData<DateFormatter> toDate;

    public SearchViewModel(DateFormatter date, DateFormatter date2, String str) {
        this.title = str;
        this.fromDate = new MutableLiveData<>(date);
        this.toDate = new MutableLiveData<>(date2);
    }
}
