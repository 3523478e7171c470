/*
 * An array-backed list: the elements live in i[0..j), j is the size, and any slots after it are
 * spare. Every mutator calls f() first, range-checks, and bumps modCount (set included).
 * d(capacity) returns a copy with the given capacity.
 */
package com.google.android.gms.internal.auth;

import java.util.Arrays;
import java.util.RandomAccess;

import shared.Messages;

public final class ProtobufArrayList extends r0_2
        implements RandomAccess
{

    public static final ProtobufArrayList k = new ProtobufArrayList(new Object[0], 0, false);
    public Object i[];
    public int j;

    public ProtobufArrayList(Object elements[], int count, boolean mutable)
    {
        super(mutable);
        i = elements;
        j = count;
    }

    @Override
    public final void add(int index, Object obj)
    {
        f();
        // index == j is allowed and appends, while k() accepts only 0..j-1.
        if (index < 0 || index > j)
            throw new IndexOutOfBoundsException(Messages.join("Index:", index, ", Size:", j));
        if (j < i.length)
        {
            System.arraycopy(i, index, i, index + 1, j - index);
        } else
        {
            // When full, the array grows to j*3/2+1 and the gap opens during the copy: length 4
            // with add(1, x) gives length 7, old i[1..3] at 2..4 and x at 1.
            Object grown[] = new Object[((j * 3) / 2) + 1];
            System.arraycopy(i, 0, grown, 0, index);
            System.arraycopy(i, index, grown, index + 1, j - index);
            i = grown;
        }
        i[index] = obj;
        j = j + 1;
        modCount = modCount + 1;
    }

    @Override
    public final F0_2 d(int capacity)
    {
        // A capacity below j would drop elements, so it is rejected; the copy is built with true
        // as its mutable flag.
        if (capacity < j)
            throw new IllegalArgumentException();
        Object copy[] = Arrays.copyOf(i, capacity);
        return new ProtobufArrayList(copy, j, true);
    }

    @Override
    public final Object get(int index)
    {
        k(index);
        return i[index];
    }

    public final void k(int index)
    {
        if (index < 0 || index >= j)
            throw new IndexOutOfBoundsException(Messages.join("Index:", index, ", Size:", j));
        else
            return;
    }

    @Override
    public final Object remove(int index)
    {
        f();
        k(index);
        Object obj = i[index];
        // No shifting is needed when the last element is removed.
        if (index < j - 1)
            System.arraycopy(i, index + 1, i, index, j - index - 1);
        j = j - 1;
        modCount = modCount + 1;
        return obj;
    }

    @Override
    public final Object set(int index, Object obj)
    {
        f();
        k(index);
        Object previous = i[index];
        i[index] = obj;
        modCount = modCount + 1;
        return previous;
    }

    @Override
    public final boolean add(Object obj)
    {
        f();
        // Grows as in add(int, Object); with j = 0 the new length is 1.
        if (j == i.length)
            i = Arrays.copyOf(i, ((j * 3) / 2) + 1);
        Object elements[] = i;
        int index = j;
        j = index + 1;
        elements[index] = obj;
        modCount = modCount + 1;
        return true;
    }

    @Override
    public final int size()
    {
        return j;
    }

}
