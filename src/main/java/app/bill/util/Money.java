/*
 * Holds a BigDecimal amount plus a flag telling whether the source was a readable number. The
 * string constructors turn null or unparseable text into zero with hasValue false, and the
 * constructors taking a precision round half-up to that many decimals. add builds a new rounded
 * Money from the sum. Text output uses toPlainString, so no exponent notation appears.
 */
package app.bill.util;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Money {
    public final BigDecimal amount;
    // Whether the source value could be read as a number
    public final boolean hasValue;

    public String getPlainAmount() {
        return amount.toPlainString();
    }

    public Money(BigDecimal amount) {
        this.amount = amount;
        this.hasValue = true;
    }

    public Money(BigDecimal amount, int precision) {
        // For example, 2.345 at precision 2 becomes 2.35, and 2 at precision 2 becomes 2.00.
        BigDecimal scaledAmount = amount.setScale(precision, RoundingMode.HALF_UP);
        Intrinsics.checkNotNullExpressionValue(scaledAmount, "setScale(...)");
        this.amount = scaledAmount;
        this.hasValue = true;
    }

    public Money(String amountString) {
        BigDecimal parsed;
        if (amountString != null) {
            parsed = StringsKt.toBigDecimalOrNull(amountString);
        } else {
            parsed = null;
        }

        // Lets callers tell a missing or unreadable value apart from a real "0", since amount is
        // zero in both cases.
        this.hasValue = parsed != null;

        if (parsed == null) {
            parsed = BigDecimal.ZERO;
            Intrinsics.checkNotNullExpressionValue(parsed, "ZERO");
        }
        this.amount = parsed;
    }

    public Money(String str, int precision) {
        BigDecimal parsed;
        if (str != null) {
            parsed = StringsKt.toBigDecimalOrNull(str);
        } else {
            parsed = null;
        }
        this.hasValue = parsed != null;

        if (parsed == null) {
            parsed = BigDecimal.ZERO;
        }

        BigDecimal scaledAmount = parsed.setScale(precision, RoundingMode.HALF_UP);
        Intrinsics.checkNotNullExpressionValue(scaledAmount, "setScale(...)");
        this.amount = scaledAmount;
    }

    // Puts the minus sign of a negative amount in front of the currency symbol
    public String withCurrencySymbol(String currencySymbol) {
        Intrinsics.checkNotNullParameter(currencySymbol, "currencySymbol");
        String amountString = amount.toPlainString();

        Intrinsics.checkNotNull(amountString);
        String result;

        // For example, -5.00 with "$" gives "-$5.00", and 5.00 gives "$5.00".
        if (amountString.startsWith("-")) {
            String currencyWithSign = "-" + currencySymbol;

            String amountWithoutSign = amountString.replaceFirst("-", "");

            result = currencyWithSign + amountWithoutSign;
        } else {
            result = currencySymbol + amountString;
        }
        return result;
    }

    public String toString() {
        return getPlainAmount();
    }

    public final Money add(Money money, int precision) {
        Intrinsics.checkNotNullParameter(money, "money");

        BigDecimal sum = amount.add(money.amount);
        Intrinsics.checkNotNullExpressionValue(sum, "add(...)");

        // The result's hasValue is always true, even when either operand had none.
        return new Money(sum, precision);
    }

    public final Money plus(Money money, int precision) {
        return add(money, precision);
    }

    public String format(String currencySymbol) {
        return withCurrencySymbol(currencySymbol);
    }

}
