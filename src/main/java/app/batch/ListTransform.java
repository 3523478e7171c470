/*
 * Two list mappers chosen by kind and shared as constants. APPEND_BLANK returns the list with an
 * empty string added at the end. WRAPPING turns each query row into an unchecked ItemEntry keyed
 * by its transaction id.
 */
package app.batch;

import app.bill.util.TxnMetaDataWithItemKeywords;

import app.detail.data.ItemEntry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List mapper for the view model's LiveData, by kind. APPEND_BLANK backs the currency list and
 * WRAPPING backs uiState.
 */
public final class ListTransform extends Lambda implements Function1 {
    public static final ListTransform APPEND_BLANK = new ListTransform(0);
    public static final ListTransform WRAPPING = new ListTransform(1);
    /**
     * Selects the branch of transform; invoke forwards every kind there unchanged.
     */
    public final int kind;

    public ListTransform(int kind) {
        super(1);
        this.kind = kind;
    }

    public final List transform(List list) {
        switch (this.kind) {
            // Kind 0 does no sorting itself. It returns the list with "" appended.
            case 0:
                Intrinsics.checkNotNullParameter(list, "it");
                // Returns a new list, so [EUR, USD] becomes [EUR, USD, ""].
                return CollectionsKt.plus(list, "");
            default:
                Intrinsics.checkNotNullParameter(list, "list");
                // Rows keep their order and are wrapped with checked set to false, so each fresh
                // query result arrives with nothing selected.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    TxnMetaDataWithItemKeywords txnMetaDataWithItemKeywords = (TxnMetaDataWithItemKeywords) it.next();
                    arrayList.add(new ItemEntry(txnMetaDataWithItemKeywords.txnMetaData.getId(), txnMetaDataWithItemKeywords, false));
                }
                return arrayList;
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return transform((List) obj);
            default:
                return transform((List) obj);
        }
    }
}
