/*
 * Map for protobuf map fields that keeps insertion order and has a freeze flag: clear, put, putAll
 * and remove first call checkMutable, which throws UnsupportedOperationException once
 * makeImmutable has cleared the flag. mutableCopy gives a fresh writable map, and the shared EMPTY
 * instance starts frozen. equals compares byte array values by content, and hashCode hashes byte
 * array keys and values by content, so maps holding equal bytes in different arrays compare equal.
 */
package com.google.android.gms.internal.auth;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProtobufMap extends LinkedHashMap {
    /**
     * Shared empty map, frozen in the static initializer so any write to it throws.
     */
    public static final ProtobufMap EMPTY;
    public boolean mutable;

    public ProtobufMap() {
        this.mutable = true;
    }

    public static ProtobufMap emptyInstance() {
        return EMPTY;
    }

    /**
     * An empty map copies as a plain new map; otherwise the entries are copied in order, and
     * either way the copy starts mutable.
     */
    public final ProtobufMap mutableCopy() {
        return isEmpty() ? new ProtobufMap() : new ProtobufMap(this);
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    @Override // java.util.Map
    public final void clear() {
        checkMutable();
        super.clear();
    }

    @Override // java.util.Map
    public final Set entrySet() {
        // An empty map returns the shared empty set instead of its live entry view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override // java.util.Map, java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            // The same instance is equal without walking entries; a size mismatch fails before any
            // lookup.
            if (this != map) {
                if (size() != map.size()) {
                    return false;
                }
                for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
                    if (!map.containsKey(entry.getKey())) {
                        return false;
                    }
                    Object value = entry.getValue();
                    Object obj2 = map.get(entry.getKey());
                    // Byte arrays are compared element by element, since array equals would only
                    // compare identity.
                    if ((value instanceof byte[]) && (obj2 instanceof byte[])) {
                        if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                            return false;
                        }
                    } else if (!value.equals(obj2)) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    @Override // java.util.Map, java.lang.Object
    public final int hashCode() {
        int i = 0;
        for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) entrySet()) {
            Object key = entry.getKey();
            int i2 = 1;
            if (key instanceof byte[]) {
                byte[] bArr = (byte[]) key;
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                int length = bArr.length;
                int i3 = length;
                for (int i4 = 0; i4 < length; i4++) {
                    // Content hash seeded with the length: bytes {1, 2} give 2, then 2*31+1 = 63,
                    // then 63*31+2 = 1955.
                    i3 = (i3 * 31) + bArr[i4];
                }
                // A zero hash becomes 1, so an empty array, whose hash is its length 0, hashes as
                // 1.
                key = Integer.valueOf(true != (i3 == 0) ? i3 : 1);
            }
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] bArr2 = (byte[]) value;
                Charset charset2 = java.nio.charset.StandardCharsets.UTF_8;
                int length2 = bArr2.length;
                int i5 = length2;
                for (int i6 = 0; i6 < length2; i6++) {
                    i5 = (i5 * 31) + bArr2[i6];
                }
                if (i5 != 0) {
                    i2 = i5;
                }
                value = Integer.valueOf(i2);
            }
            i += value.hashCode() ^ key.hashCode();
        }
        return i;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    @Override // java.util.Map
    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = java.nio.charset.StandardCharsets.UTF_8;
        // getClass on a null key or value throws NullPointerException, so nulls are never stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        checkMutable();
        // Every key and value is checked for null before super.putAll, so a null anywhere throws
        // before any entry is copied.
        for (Object obj : map.keySet()) {
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public ProtobufMap(Map map) {
        super(map);
        this.mutable = true;
    }

    static {
        ProtobufMap protobufMap = new ProtobufMap();
        EMPTY = protobufMap;
        // Frozen after construction because the no-argument constructor leaves the map mutable.
        protobufMap.mutable = false;
    }
}
