/*
 * Wraps one mutable Calendar, set at construction to now, to an epoch-millisecond instant, or to a
 * parsed string, and renders it as text. formatShortDate picks a day-and-month pattern, adding the
 * year only when it differs from the cached current year, then lets Android reorder the fields for
 * the default locale; formatDate, toDisplayString and format(boolean) all return its result.
 * Equality and hashing use only the calendar's millisecond instant, so neither calendar's zone nor
 * its locale plays any part.
 */
package app.bill.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DateFormatter {
    public final Calendar calendar;
    // The same Calendar as calendar.
    public final Calendar value;
    /**
     * Filled by CurrentYearProvider on the first getValue call and then kept for the life of the
     * process, so every formatter compares against the year seen at that first call.
     */
    public static final Lazy CURRENT_YEAR;

    static {
        CurrentYearProvider provider = CurrentYearProvider.INSTANCE;
        CURRENT_YEAR = LazyKt.lazy(provider);
    }

    public String formatShortDate(boolean showDay) {
        String datePattern;

        int year = calendar.get(Calendar.YEAR);
        // For example, with showDay true, a calendar in the current year gets "EEE, d MMM", while
        // one from any other year, earlier or later, gets "EEE, d MMM yyyy".
        if (year == ((Number) CURRENT_YEAR.getValue()).intValue()) {
            datePattern = showDay ? "EEE, d MMM" : "d MMM";
        } else {
            datePattern = showDay ? "EEE, d MMM yyyy" : "d MMM yyyy";
        }

        // The pattern is treated as a set of fields, and the returned pattern may reorder them and
        // change separators to suit the locale, so the output order is not the order written
        // above.
        datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), datePattern);
        return new SimpleDateFormat(datePattern, Locale.getDefault()).format(calendar.getTime());
    }

    // Locale.ROOT keeps the digits ASCII and the calendar Gregorian: these texts are stored and compared.
    public String formatWithPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(calendar.getTime());
    }

    public String formatDate(boolean showDay) {
        return formatShortDate(showDay);
    }

    public String toDisplayString(boolean showDay) {
        return formatShortDate(showDay);
    }

    public String format(boolean showDay) {
        return formatShortDate(showDay);
    }

    public String format(String pattern) {
        return formatWithPattern(pattern);
    }


    /**
     * Follows the device's 12- or 24-hour setting as read through the given context.
     */
    public String formatTime(Context context) {
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    /**
     * Only the instant is compared, matching hashCode, so formatters in different zones that hold
     * the same millisecond value are equal.
     */
    public boolean equals(Object other) {
        if (other instanceof DateFormatter) {
            return calendar.getTimeInMillis() == ((DateFormatter) other).calendar.getTimeInMillis();
        }
        return false;
    }

    public int hashCode() {
        return Long.hashCode(calendar.getTimeInMillis());
    }

    public DateFormatter() {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        calendar = instance;
        value = instance;
    }

    public DateFormatter(long time) {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        calendar = instance;
        value = instance;
        instance.setTimeInMillis(time);
    }

    public DateFormatter(String dateString, String inputPattern) {
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        calendar = instance;
        value = instance;

        SimpleDateFormat dateFormat = new SimpleDateFormat(inputPattern, Locale.ROOT);
        // The string is read as local time in the default zone, with the Gregorian calendar of
        // Locale.ROOT, so month names must be in English.
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date parsedDate;
        try {
            parsedDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            // An unparseable string makes this constructor throw ParseException even though it
            // declares no checked exception, so callers cannot rely on the compiler to make them
            // catch it.
            throw sneakyThrow(e);
        }

        instance.setTimeInMillis(parsedDate.getTime());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
