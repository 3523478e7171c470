package F;

import app.bill.util.DateFormatter;

/**
 * The database's type converters. Kind 26 stores a DateFormatter as "yyyy-MM-dd HH:mm:ss" text,
 * kind 27 a Money as its plain amount; the generated code calls these conversions inline.
 */
public final class m_2 {
    public m_2(int kind) {
    }

    public static DateFormatter u(String value) {
        return value == null ? null : new DateFormatter(value, "yyyy-MM-dd HH:mm:ss");
    }
}
