/*
 * FieldSchema for full-runtime list fields, reading and writing the list at a field offset through
 * UnsafeUtil. makeImmutable swaps in an immutable view unless the field already holds an
 * unmodifiable Collections list. mergeList appends the other message's list after making the
 * field's list writable, or takes the other list outright when the field's list is empty.
 */
package com.google.android.gms.internal.auth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchemaFull extends FieldSchema {
    /**
     * Class of the wrapper Collections returns for a random-access list; isAssignableFrom also
     * matches its subclasses.
     */
    public static final Class unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    @Override
    public final void makeImmutable(long j, Object obj) {
        List unmodifiableList;
        List list = (List) UnsafeUtil.getObject(j, obj);
        // Lazy string lists freeze through their own asImmutableView.
        if (list instanceof LazyStringList) {
            unmodifiableList = ((LazyStringList) list).asImmutableView();
        } else {
            // Lists that are already unmodifiable stay in place instead of being wrapped twice.
            if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
                return;
            }
            unmodifiableList = Collections.unmodifiableList(list);
        }
        UnsafeUtil.putObject(j, obj, unmodifiableList);
    }

    @Override
    public final void mergeList(long j, Object obj, Object obj2) {
        ArrayList arrayList;
        List list = (List) UnsafeUtil.getObject(j, obj2);
        int size = list.size();
        List list2 = (List) UnsafeUtil.getObject(j, obj);
        // An empty target is replaced by a new list sized for the source, lazy if the target was
        // lazy.
        if (list2.isEmpty()) {
            list2 = list2 instanceof LazyStringList ? new LazyStringArrayList(size) : new ArrayList(size);
            UnsafeUtil.putObject(j, obj, list2);
        } else {
            // A read-only target is copied into an ArrayList with room for both lists so the
            // append below can write to it.
            if (unmodifiableListClass.isAssignableFrom(list2.getClass())) {
                arrayList = new ArrayList(list2.size() + size);
                arrayList.addAll(list2);
                UnsafeUtil.putObject(j, obj, arrayList);
                list2 = arrayList;
            } else if (list2 instanceof UnmodifiableLazyStringList) {
                // A read-only lazy target is copied into a writable lazy list in the same way.
                LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(list2.size() + size);
                UnmodifiableLazyStringList unmodifiableView = (UnmodifiableLazyStringList) list2;
                lazyStringArrayList.addAll(lazyStringArrayList.size(), unmodifiableView);
                UnsafeUtil.putObject(j, obj, lazyStringArrayList);
                list2 = lazyStringArrayList;
            }
        }
        int size2 = list2.size();
        int size3 = list.size();
        // Appends only when both sides hold elements: target [x] and source [a, b] become [x, a,
        // b].
        if (size2 > 0 && size3 > 0) {
            list2.addAll(list);
        }
        // When the target is empty the field takes the source list itself, not a copy, so target
        // [] and source [a, b] leave both messages sharing one list.
        if (size2 > 0) {
            list = list2;
        }
        UnsafeUtil.putObject(j, obj, list);
    }
}
