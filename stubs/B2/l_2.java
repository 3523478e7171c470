/*
 * Stand-in name: the decompiler left Kotlin's kotlin.jvm.internal.Intrinsics under this name. Each
 * member hands on to the served Intrinsics method it stands for.
 */
package B2;

import kotlin.jvm.internal.Intrinsics;

public final class l_2 {
    private l_2() {
    }

    // checkNotNullParameter
    public static void o(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    // checkNotNullExpressionValue
    public static void n(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // checkNotNull
    public static void j(Object value) {
        Intrinsics.checkNotNull(value);
    }

    // throwUninitializedPropertyAccessException
    public static void A0(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
