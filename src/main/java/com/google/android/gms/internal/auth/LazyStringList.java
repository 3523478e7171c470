/*
 * List contract that can expose read-only and immutable views of itself.
 */
package com.google.android.gms.internal.auth;

import java.util.List;

public interface LazyStringList extends List {
    List getUnmodifiableView();

    LazyStringList asImmutableView();
}
