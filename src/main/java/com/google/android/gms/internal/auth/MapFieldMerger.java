/*
 * Merges the entries of the second ProtobufMap into the first and returns whichever map now holds
 * the merged result.
 */
package com.google.android.gms.internal.auth;

public final class MapFieldMerger {
    public static final ProtobufMap mergeMaps(Object obj, Object obj2) {
        ProtobufMap protobufMap = (ProtobufMap) obj;
        ProtobufMap protobufMap2 = (ProtobufMap) obj2;
        if (!protobufMap2.isEmpty()) {
            // A frozen target is swapped for a mutable copy, so callers must keep the returned map
            // rather than the argument.
            if (!protobufMap.isMutable()) {
                protobufMap = protobufMap.mutableCopy();
            }
            protobufMap.checkMutable();
            if (!protobufMap2.isEmpty()) {
                protobufMap.putAll(protobufMap2);
            }
        }
        return protobufMap;
    }
}
