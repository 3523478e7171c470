/*
 * Strategy for freezing and merging list fields found by a long offset, with full and lite
 * implementations held statically.
 */
package com.google.android.gms.internal.auth;

public abstract class FieldSchema {
    public static final ListFieldSchemaFull fullSchema = new ListFieldSchemaFull();
    public static final ListFieldSchemaLite liteSchema = new ListFieldSchemaLite();

    public abstract void makeImmutable(long j, Object obj);

    public abstract void mergeList(long j, Object obj, Object obj2);
}
