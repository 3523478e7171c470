/*
 * Stand-in name: the decompiler left kotlin.jvm.functions.Function0 under this name, with its
 * invoke named produce.
 */
package functions;

import kotlin.jvm.functions.Function0;

public interface Producer extends Function0 {
    Object produce();

    @Override
    default Object invoke() {
        return produce();
    }
}
