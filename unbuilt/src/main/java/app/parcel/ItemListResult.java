/*
 * Parcelable wrapper around a list of items, written as a typed list under field 1. Equality
 * treats the lists as sets: two nulls are equal and one null is not. Otherwise each list must
 * contain every element of the other, ignoring order and repeats.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import base.SafeParcelableBase;

import common.ParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class ItemListResult extends SafeParcelableBase {
    public static final Parcelable.Creator<ItemListResult> CREATOR = new ParcelCreator(1);
    public final List items;

    public ItemListResult(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ItemListResult)) {
            return false;
        }
        ItemListResult other = (ItemListResult) obj;
        if (this.items == null && other.items == null) {
            return true;
        }
        List list = this.items;
        if (list == null) {
            return false;
        }
        List list2 = other.items;
        // For example, [a, a, b] equals [b, a] because each containsAll the other, while [a, b]
        // does not equal [a].
        return list2 != null && list.containsAll(list2) && other.items.containsAll(this.items);
    }

    @Override
    public final int hashCode() {
        // Hashing a HashSet matches that set-style equality. A null items list hashes as null.
        return Arrays.hashCode(new Object[]{this.items == null ? null : new HashSet(this.items)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeTypedList(dest, 1, this.items, false);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
