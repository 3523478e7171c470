/*
 * Holds one immutable set of search filters (title, currency symbol, optional total range,
 * optional date range, a table flag and a list of required items) with value-style equality,
 * hashing and text form, plus a masked copy helper that derives new criteria from existing ones.
 */
package app.batch;

import app.bill.util.DateFormatter;
import app.bill.util.Money;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SearchCriteria {

    public final String title;

    public final String currencySymbol;

    public final Money totalFrom;

    public final Money totalTo;

    public final DateFormatter dateFrom;

    public final DateFormatter dateTo;

    public final boolean isTable;

    public final List containsItems;

    public SearchCriteria(
            String title,
            String currencySymbol,
            Money totalFrom,
            Money totalTo,
            DateFormatter dateFrom,
            DateFormatter dateTo,
            boolean isTable,
            List containsItems
    ) {
        // Only title, currency symbol and item list are checked here; totals and dates are left
        // unchecked and may be null, which equals, hashCode and toString all handle.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
        Intrinsics.checkNotNullParameter(containsItems, "containsItems");
        
        this.title = title;
        this.currencySymbol = currencySymbol;
        this.totalFrom = totalFrom;
        this.totalTo = totalTo;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.isTable = isTable;
        this.containsItems = containsItems;
    }

    /**
     * A set bit in mask keeps the original's value; a clear bit takes the argument, or null where none is given.
     */
    public static SearchCriteria copy(SearchCriteria original, String title, String currencySymbol, List itemList, int mask) {
        // Example: mask 0xFD has every bit but 0x2 set, so the copy keeps all of the original
        // except the currency symbol, which comes from the argument; with mask 0 the totals and
        // dates become null and title, symbol and list come from the arguments.
        String newTitle = (mask & 0x1) != 0 ? original.title : title;
        String newCurrencySymbol = (mask & 0x2) != 0 ? original.currencySymbol : currencySymbol;
        Money newTotalFrom = (mask & 0x4) != 0 ? original.totalFrom : null;
        Money newTotalTo = (mask & 0x8) != 0 ? original.totalTo : null;
        DateFormatter newDateFrom = (mask & 0x10) != 0 ? original.dateFrom : null;
        DateFormatter newDateTo = (mask & 0x20) != 0 ? original.dateTo : null;
        List newContainsItems = (mask & 0x80) != 0 ? original.containsItems : itemList;
        // The checks run on the chosen values, so a null argument only throws when its mask bit is
        // clear and the argument is actually used.
        Intrinsics.checkNotNullParameter(newTitle, "title");
        Intrinsics.checkNotNullParameter(newCurrencySymbol, "currencySymbol");
        Intrinsics.checkNotNullParameter(newContainsItems, "containsItems");
        // isTable is always taken from the original, whatever the mask.
        return new SearchCriteria(newTitle, newCurrencySymbol, newTotalFrom, newTotalTo, newDateFrom, newDateTo, original.isTable, newContainsItems);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchCriteria)) {
            return false;
        }
        SearchCriteria other = (SearchCriteria) o;
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currencySymbol, other.currencySymbol)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalFrom, other.totalFrom)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalTo, other.totalTo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateFrom, other.dateFrom)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateTo, other.dateTo)) {
            return false;
        }
        if (this.isTable != other.isTable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.containsItems, other.containsItems)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.title.hashCode();
        int result2 = (((((result * 31) + this.currencySymbol.hashCode()) * 31) + (this.totalFrom == null ? 0 : this.totalFrom.hashCode())) * 31) + (this.totalTo == null ? 0 : this.totalTo.hashCode());
        // Dates are hashed through their calendar field rather than a DateFormatter hashCode; a
        // null bound contributes 0, as with the totals.
        int hashCode = this.dateFrom == null ? 0 : this.dateFrom.calendar.hashCode();
        int result3 = ((((result2 * 31) + hashCode) * 31) + (this.dateTo != null ? this.dateTo.calendar.hashCode() : 0)) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
        // hashes as a Boolean would.
        int i = 1231;
        if (this.isTable) {
            i = 1231;
        } else {
            i = 1237;
        }
        // Each field is folded in as result * 31 + fieldHash in declaration order, e.g. two fields
        // hashing to 1 and 2 give 1 * 31 + 2 = 33 before the next field is added.
        return ((result3 + i) * 31) + this.containsItems.hashCode();
    }

    @Override
    public final String toString() {
        return "SearchCriteria(title=" + this.title + ", currencySymbol=" + this.currencySymbol + ", totalFrom=" + this.totalFrom + ", totalTo=" + this.totalTo + ", dateFrom=" + this.dateFrom + ", dateTo=" + this.dateTo + ", isTable=" + this.isTable + ", containsItems=" + this.containsItems + ')';
    }
}
