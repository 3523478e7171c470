/*
 * String list that can keep elements in encoded byte form and decode them as UTF-8 only when read.
 * get swaps a stored ByteString or byte array for its decoded String when the bytes are valid
 * UTF-8, so later reads of that slot skip decoding. Each mutator calls ensureIsMutable, and add,
 * addAll, clear and remove bump modCount; asImmutableView and mutableCopyWithCapacity give frozen
 * and writable counterparts.
 */
package com.google.android.gms.internal.auth;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements RandomAccess, LazyStringList {
    /**
     * Elements are Strings, ByteStrings or byte arrays; add and set store Strings only, while
     * addAll copies whatever the source holds.
     */
    public final List<Object> list;

    static {
        new LazyStringArrayList();
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    @Override
    public final void add(int i, Object obj) {
        // A non-String argument throws ClassCastException before the mutability check.
        String str = (String) obj;
        ensureIsMutable();
        this.list.add(i, str);
        // The modCount bump lets iterators over this list detect the change.
        this.modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        // The source's read-only view is added instead of the source itself, so a
        // LazyStringArrayList source hands over its stored forms without decoding each one.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnmodifiableView();
        }
        boolean addAll = this.list.addAll(i, collection);
        this.modCount++;
        return addAll;
    }

    @Override
    public final List getUnmodifiableView() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final MutableList mutableCopyWithCapacity(int i) {
        // A capacity below the current size is rejected: size 3 with i = 2 throws
        // IllegalArgumentException. The copy is a new mutable list and this one is unchanged.
        if (i >= this.list.size()) {
            ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final String get(int i) {
        Object obj = this.list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            Charset charset = ProtoCharsets.UTF_8;
            // An empty ByteString decodes to the empty string without reading its bytes.
            String str = byteString.size() == 0 ? "" : new String(((LiteralByteString) byteString).bytes, 0, byteString.size(), charset);
            ByteString utf8Candidate = (ByteString) obj;
            int size = utf8Candidate.size();
            Utf8.processor.getClass();
            // the decoded form replaces the bytes only when they were valid UTF-8
            if (Utf8Processor.isValidUtf8(((LiteralByteString) utf8Candidate).bytes, 0, size)) {
                this.list.set(i, str);
            }
            // Invalid bytes decode with replacement characters and stay stored as bytes, so each
            // later get decodes them again.
            return str;
        }
        // Anything that is neither a String nor a ByteString is taken to be a byte array; other
        // types throw ClassCastException.
        byte[] bArr = (byte[]) obj;
        Charset charset2 = ProtoCharsets.UTF_8;
        String str2 = new String(bArr, charset2);
        Utf8Processor processor = Utf8.processor;
        int length = bArr.length;
        Utf8.processor.getClass();
        // Same caching rule as for a ByteString.
        if (Utf8Processor.isValidUtf8(bArr, 0, length)) {
            this.list.set(i, str2);
        }
        return str2;
    }

    @Override
    public final Object remove(int i) {
        ensureIsMutable();
        // The removed element is returned as a String, whatever form it was stored in.
        Object remove = this.list.remove(i);
        this.modCount++;
        if (remove instanceof String) {
            return (String) remove;
        }
        if (remove instanceof ByteString) {
            ByteString byteString = (ByteString) remove;
            Charset charset = ProtoCharsets.UTF_8;
            return byteString.size() == 0 ? "" : new String(((LiteralByteString) byteString).bytes, 0, byteString.size(), charset);
        }
        byte[] bArr = (byte[]) remove;
        Charset charset2 = ProtoCharsets.UTF_8;
        return new String(bArr, charset2);
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        ensureIsMutable();
        // The previous element is returned decoded to a String; the new value is stored as given.
        Object obj2 = this.list.set(i, str);
        if (obj2 instanceof String) {
            return (String) obj2;
        }
        if (obj2 instanceof ByteString) {
            ByteString byteString = (ByteString) obj2;
            Charset charset = ProtoCharsets.UTF_8;
            return byteString.size() == 0 ? "" : new String(((LiteralByteString) byteString).bytes, 0, byteString.size(), charset);
        }
        byte[] bArr = (byte[]) obj2;
        Charset charset2 = ProtoCharsets.UTF_8;
        return new String(bArr, charset2);
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * Wraps the given list directly, without copying, and starts mutable.
     */
    public LazyStringArrayList(ArrayList arrayList) {
        super(true);
        this.list = arrayList;
    }

    /**
     * Starts with the mutable flag false over a fixed empty list.
     */
    public LazyStringArrayList() {
        super(false);
        this.list = Collections.emptyList();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Appends at the end through the indexed addAll.
        return addAll(size(), collection);
    }

    @Override
    public final LazyStringList asImmutableView() {
        // A mutable list is wrapped in an unmodifiable view; a list already flagged immutable
        // returns itself.
        return isMutable ? new UnmodifiableLazyStringList(this) : this;
    }
}
