/*
 * Gathers the string helpers that turn amounts and totals into display text. The private
 * constructor blocks instantiation.
 */
package format;

/** How amounts and totals are put into labels. */
public final class CurrencyFormat {
    private CurrencyFormat() {
    }

    /** A label followed by its total, e.g. "Total: " and "$12.50" give "Total: $12.50". */
    public static String formatLabel(String label, String total) {
        return label + total;
    }

    /** The action bar's subtitle for the selected bills' total. */
    public static String formatSubtitle(String total) {
        // Returns total unchanged.
        return total;
    }

    /** An amount as it is shown in a text view. */
    public static CharSequence format(String plainAmount) {
        // Returns its argument unchanged, typed as CharSequence so it can be passed to a text
        // view.
        return plainAmount;
    }
}
