/* Stand-in name: the decompiler left kotlin.jvm.functions.Function1 under this name. */
package functions;

import kotlin.jvm.functions.Function1;

public interface Func1 extends Function1 {
}
