/*
 * Stand-in name: the decompiler left kotlin.SynchronizedLazyImpl (what kotlin.lazy gives) under
 * this name; it hands on to the served lazy.
 */
package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class SyncLazy implements Lazy {
    private final Lazy lazy;

    public SyncLazy(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
