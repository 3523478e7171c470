package app.batch;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.bill.util.DateFormatter;

/**
 * Form state. Currency is a plain field with no observers, while both dates are LiveData that start
 * at the given values, and either may be null.
 */
public final class SearchViewModel extends ViewModel {
    public String currency;
    public final MutableLiveData<DateFormatter> fromDate;
    public final MutableLiveData<DateFormatter> toDate;

    public SearchViewModel(DateFormatter fromDate, DateFormatter toDate, String currency) {
        this.currency = currency;
        this.fromDate = new MutableLiveData<>(fromDate);
        this.toDate = new MutableLiveData<>(toDate);
    }
}
