/*
 * Turns stored date text back into a DateFormatter using the fixed database pattern.
 */
package app.bill.data;

import app.bill.util.DateFormatter;

/**
 * The database's type converters: a DateFormatter is stored as "yyyy-MM-dd HH:mm:ss" text and a
 * Money as its plain amount; the DAOs write both conversions inline.
 */
public final class Converters {
    public static DateFormatter toDateFormatter(String value) {
        // Null text yields null, not a formatter.
        return value == null ? null : new DateFormatter(value, "yyyy-MM-dd HH:mm:ss");
    }
}
