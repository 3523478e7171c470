/*
 * FieldSchema for lite-runtime list fields: freezes the protobuf list at an offset by clearing its
 * flag, and merges another message's list into it.
 */
package com.google.android.gms.internal.auth;

public final class ListFieldSchemaLite extends FieldSchema {
    @Override
    public final void makeImmutable(long j, Object obj) {
        AbstractProtobufList protobufList = (AbstractProtobufList) ((MutableList) UnsafeUtil.getObject(j, obj));
        if (protobufList.isMutable) {
            protobufList.isMutable = false;
        }
    }

    @Override
    public final void mergeList(long j, Object obj, Object obj2) {
        MutableList mutableList = (MutableList) UnsafeUtil.getObject(j, obj2);
        int size = mutableList.size();
        MutableList mutableList2 = (MutableList) UnsafeUtil.getObject(j, obj);
        int size2 = mutableList2.size();
        // Appends only when both lists are non-empty, first copying a frozen target with room for
        // both.
        if (size > 0 && size2 > 0) {
            if (!((AbstractProtobufList) mutableList2).isMutable) {
                mutableList2 = mutableList2.mutableCopyWithCapacity(size + size2);
            }
            mutableList2.addAll(mutableList);
        }
        // An empty target takes the source list itself, so sizes 0 and 3 leave the field sharing
        // the source's list.
        if (size2 > 0) {
            mutableList = mutableList2;
        }
        UnsafeUtil.putObject(j, obj, mutableList);
    }
}
