/*
 * Stand-in name: the decompiler left kotlin.jvm.internal.Lambda under this name; it hands on to
 * the served class.
 */
package lambdas;

import kotlin.jvm.internal.Lambda;

public abstract class ArityLambda extends Lambda {
    public ArityLambda(int arity) {
        super(arity);
    }
}
