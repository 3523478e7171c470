/*
 * Callback that pushes three kinds of view-model values into the HomeFragmentV2 binding, with the
 * branch picked by kind. Kind 0 turns a SearchCriteria into the keyword, date, amount and tag
 * labels and shows each label only when it has content. Kind 1 takes the list of ItemEntry results
 * and sets the empty, no-results and summary views, the count and the total. It then groups the
 * rows under date headers and submits them to the adapter. Any other kind sets the sort chip text
 * from an Integer. Every branch reads fragment.binding, which is null-checked, so it throws if run
 * after the view binding is cleared.
 */
package app.batch;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bill.util.DateFormatter;
import app.bill.util.Money;
import app.bill.util.TxnMetaDataWithItemKeywords;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.detail.data.ItemEntry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import format.CurrencyFormat;
import databinding.SearchBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeUiUpdater extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * Selects the branch of invoke and the type obj is cast to: SearchCriteria for 0, a List of
     * ItemEntry for 1, an Integer otherwise; a value of the wrong type throws ClassCastException.
     */
    public final int kind;
    public final HomeFragmentV2 fragment;

    public HomeUiUpdater(HomeFragmentV2 homeFragmentV2, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = homeFragmentV2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Shared default label text: it stays empty when kind 0 has no date bound or kind 1 has no
        // total.
        CharSequence text = "";
        // 8 is View.GONE and 0 is View.VISIBLE throughout this method.
        int hidden = 8;
        HomeFragmentV2 homeFragmentV2 = this.fragment;
        switch (this.kind) {
            case 0:
                SearchCriteria searchCriteria = (SearchCriteria) obj;
                SearchBinding binding = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding);
                // The keyword label hides only when the title is empty.
                int keywordVisibility = searchCriteria.title.length() == 0 ? 8 : 0;
                binding.keywordText.setVisibility(keywordVisibility);
                SearchBinding binding1 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding1);
                binding1.keywordText.setText(searchCriteria.title);
                SearchBinding binding2 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding2);
                DateFormatter startDate = searchCriteria.dateFrom;
                DateFormatter endDate = searchCriteria.dateTo;
                // The date label hides only when both bounds are null; a single bound is enough to
                // show it.
                int dateVisibility = startDate == null && endDate == null ? 8 : 0;
                binding2.dateRangeText.setVisibility(dateVisibility);
                SearchBinding binding3 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding3);
                // Label forms: both bounds give "from - to", only a start gives ">= from", only an
                // end gives "<= to"; each date is formatted with toDisplayString(false).
                if (startDate != null && endDate != null) {
                    text = startDate.toDisplayString(false) + " - " + endDate.toDisplayString(false);
                } else if (startDate != null) {
                    text = ">= ".concat(startDate.toDisplayString(false));
                } else if (endDate != null) {
                    text = "<= ".concat(endDate.toDisplayString(false));
                }
                binding3.dateRangeText.setText(text);
                SearchBinding binding4 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding4);
                // amountText starts as the currency symbol and is passed to Money.format for each
                // bound, so with a minimum of 10 and no maximum the label is ">= " followed by the
                // minimum formatted with that symbol.
                String amountText = searchCriteria.currencySymbol;
                // With a currency but no min or max, the label shows the currency string itself.
                SearchBinding binding5 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding5);
                Money minAmount = searchCriteria.totalFrom;
                Money maxAmount = searchCriteria.totalTo;
                if (minAmount != null && maxAmount != null) {
                    amountText = minAmount.format(amountText) + " - " + maxAmount.format(amountText);
                } else if (minAmount != null) {
                    amountText = ">= " + minAmount.format(amountText);
                } else if (maxAmount != null) {
                    amountText = "<= " + maxAmount.format(amountText);
                }
                // Visibility follows the label, so bounds without a currency still show.
                binding5.amountRangeText.setVisibility(amountText.length() == 0 ? 8 : 0);
                binding5.amountRangeText.setText(amountText);
                SearchBinding binding6 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding6);
                // Tags show only when containsItems has entries; they are joined with a comma and
                // space, so [milk, eggs] gives "milk, eggs".
                int tagsVisibility = !searchCriteria.containsItems.isEmpty() ? 0 : hidden;
                binding6.tagsText.setVisibility(tagsVisibility);
                SearchBinding binding7 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(binding7);
                String tags = String.join(", ", searchCriteria.containsItems);
                binding7.tagsText.setText(tags);
                return unit;
            case 1:
                List list = (List) obj;
                // Kind 1 reads the criteria from stateSource instead of receiving them, so it uses
                // whatever criteria value is current when the list arrives.
                SearchCriteria searchCriteria2 = (SearchCriteria) homeFragmentV2.getViewModel().stateSource.getValue();
                // A non-empty title or currency, any amount or date bound, or any tag counts as
                // filtered; a null criteria value counts as unfiltered.
                boolean filtered = searchCriteria2 != null && (searchCriteria2.title.length() > 0 || searchCriteria2.currencySymbol.length() > 0 || searchCriteria2.totalFrom != null || searchCriteria2.totalTo != null || searchCriteria2.dateFrom != null || searchCriteria2.dateTo != null || !searchCriteria2.containsItems.isEmpty());
                SearchBinding searchBinding = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding);
                // An empty list shows emptyView when unfiltered and noResultsView when filtered; a
                // non-empty list hides both and shows the summary layout.
                int emptyVisibility = (list.isEmpty() && !filtered) ? 0 : 8;
                searchBinding.emptyView.setVisibility(emptyVisibility);
                SearchBinding searchBinding2 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding2);
                int noResultsVisibility = (list.isEmpty() && filtered) ? 0 : 8;
                searchBinding2.noResultsView.setVisibility(noResultsVisibility);
                SearchBinding searchBinding3 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding3);
                ((ConstraintLayout) searchBinding3.summaryLayout).setVisibility(list.isEmpty() ? 8 : 0);
                SearchBinding searchBinding4 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding4);
                searchBinding4.countText.setText(homeFragmentV2.getResources().getQuantityString(R.plurals.txn_count, list.size(), Integer.valueOf(list.size())));
                ArrayList txnMetaDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    txnMetaDataList.add(((TxnMetaDataWithItemKeywords) ((ItemEntry) it.next()).item).txnMetaData);
                }
                // The total comes from each entry's TxnMetaData; a null or empty result leaves the
                // total text empty, otherwise total_label and the total are combined by
                // CurrencyFormat.formatLabel.
                String total = HomeFragmentV2.formatSingleCurrencyTotal(homeFragmentV2, txnMetaDataList);
                SearchBinding searchBinding5 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding5);
                TextView totalView = (TextView) searchBinding5.totalText;
                if (total != null && total.length() != 0) {
                    String label = homeFragmentV2.getString(R.string.total_label);
                    Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                    text = CurrencyFormat.formatLabel(label, total);
                }
                totalView.setText(text);
                ArrayList items = new ArrayList();
                // LinkedHashMap keeps dates in first-seen order, so groups follow the incoming
                // list; entries with the same date merge into one group even when not adjacent:
                // dates A, B, A give header A with two rows, then header B with one.
                LinkedHashMap groupsByDate = new LinkedHashMap();
                for (Object entryObj : list) {
                    // The key is the bill date as yyyy-MM-dd, so entries whose dates format to the
                    // same day share a group.
                    String dateKey = ((TxnMetaDataWithItemKeywords) ((ItemEntry) entryObj).item).txnMetaData.getBillDate().format("yyyy-MM-dd");
                    List group = (List) groupsByDate.get(dateKey);
                    if (group == null) {
                        group = new ArrayList();
                        groupsByDate.put(dateKey, group);
                    }
                    group.add(entryObj);
                }
                Set<Map.Entry> entries = groupsByDate.entrySet();
                for (Map.Entry entry : entries) {
                    String date = (String) entry.getKey();
                    Iterable iterable = (Iterable) entry.getValue();
                    // Each group becomes a header parsed back from its key with the same pattern,
                    // followed by one TxnStickyData row per entry in list order.
                    items.add(new TxnStickyHeader(new DateFormatter(date, "yyyy-MM-dd")));
                    ArrayList groupItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it2 = iterable.iterator();
                    while (it2.hasNext()) {
                        groupItems.add(new TxnStickyData((ItemEntry) it2.next()));
                    }
                    items.addAll(groupItems);
                }
                // Throws if the adapter has not been assigned yet.
                TxnStickyAdapter listAdapter = homeFragmentV2.adapter;
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                listAdapter.submitList(items);
                SearchBinding searchBinding6 = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding6);
                ((LinearProgressIndicator) searchBinding6.progressIndicator).setVisibility(8);
                return unit;
            default:
                // Values 3 and 4 show chip_amount_text; 1, 2, null and any other value show
                // chip_source_text.
                Integer num = (Integer) obj;
                Intrinsics.checkNotNull(homeFragmentV2.binding);
                homeFragmentV2.binding.sortChip.setText((num == null || num.intValue() != 1) ? (num == null || num.intValue() != 2) ? (num == null || num.intValue() != 3) ? (num == null || num.intValue() != 4) ? homeFragmentV2.getString(R.string.chip_source_text) : homeFragmentV2.getString(R.string.chip_amount_text) : homeFragmentV2.getString(R.string.chip_amount_text) : homeFragmentV2.getString(R.string.chip_source_text) : homeFragmentV2.getString(R.string.chip_source_text));
                return unit;
        }
    }
}
