/*
 * At class load, tries to build the full map schema by reflection, ignores any failure, and always
 * sets initialValue to zero.
 */
package com.google.android.gms.internal.auth;

public abstract class MapFieldSchemaLoader {
    public static final int initialValue;

    static {
        try {
            MapFieldMerger mapFieldMerger = (MapFieldMerger) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
            // the full map schema is optional
        }
        initialValue = 0;
    }
}
