/* Stand-in name: the decompiler left kotlin.jvm.functions.Function0 under this name. */
package functions;

import kotlin.jvm.functions.Function0;

public interface Func0 extends Function0 {
}
