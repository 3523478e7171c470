package app.bill.util;

import java.util.Calendar;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/*
 * Supplies the current calendar year.
 */
public final class CurrentYearProvider extends Lambda implements Function0 {
    /**
     * Shared stateless instance, so callers need not allocate a new provider.
     */
    public static final CurrentYearProvider INSTANCE = new CurrentYearProvider();

    public CurrentYearProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Boxes the current year, read in the default time zone.
        return Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
