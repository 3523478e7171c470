/*
 * Holds observer callbacks that derive the detail screen's money values and push them into a
 * MediatorLiveData supplied with the view model. invoke casts its argument according to the index:
 * index 0 takes a TxnWithItems and sums its items into a subtotal, indexes 2 and 4 take text, and
 * the remaining indexes take a Money. The extra amount is recomputed from the view model's
 * subtotal and percent, whichever of the two triggered the call. The roundings value is re-parsed,
 * and the total is rebuilt through combineTotals once isReady returns true. Every published amount
 * uses the view model's current decimals.
 */
package app.detail.ui;

import com.evlera.billcalculator3.room.entities.TxnItem;

import androidx.lifecycle.MediatorLiveData;

import app.bill.util.Money;
import app.bill.util.TxnWithItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DetailCalculationLambda extends Lambda implements Function1 {
    /**
     * Selects both the argument type cast in invoke and the branch taken in publishAmount or
     * publishInput. The two must agree, because invoke casts before it branches.
     */
    public final int caseIndex;

    /**
     * Receives every setValue call here. LiveData requires setValue to run on the main thread, so
     * these callbacks must run there too.
     */
    public final MediatorLiveData liveData;

    public final DetailViewModel viewModel;

    public DetailCalculationLambda(DetailViewModel txnViewModel, MediatorLiveData mediatorLiveData, int index) {
        super(1);
        this.caseIndex = index;
        this.viewModel = txnViewModel;
        this.liveData = mediatorLiveData;
    }

    public final void publishAmount(Money baseMoney) {
        switch (this.caseIndex) {
            case 1:
                DetailViewModel txnViewModel = this.viewModel;
                // Both inputs must be present. If either is still null, the callback returns
                // without publishing, and the previous extra amount stays in place.
                if (txnViewModel.subtotalLive.getValue() != null && txnViewModel.extraPercentLive.getValue() != null) {
                    int decimals = txnViewModel.getDecimals();
                    Object value = txnViewModel.extraPercentLive.getValue();
                    // The percent text is parsed without decimals. When it has no value, that
                    // empty Money is published unchanged instead of a computed amount.
                    Money baseMoney2 = new Money((String) value);
                    if (baseMoney2.hasValue) {
                        Object value2 = txnViewModel.subtotalLive.getValue();
                        Intrinsics.checkNotNull(value2);
                        Money value22 = (Money) value2;
                        BigDecimal extraAmount = baseMoney2.amount.multiply(value22.amount);
                        Intrinsics.checkNotNullExpressionValue(extraAmount, "multiply(...)");
                        // Divides percent times base by 100 and rounds once, to the currency's
                        // decimals. For example, 12.5 and 80.05 with 2 decimals give 1000.625,
                        // then 10.00625, then 10.01.
                        BigDecimal divide2 = extraAmount.scaleByPowerOfTen(-2);
                        Intrinsics.checkNotNullExpressionValue(divide2, "scaleByPowerOfTen(...)");
                        baseMoney2 = new Money(divide2, decimals);
                    }
                    this.liveData.setValue(baseMoney2);
                    return;
                }
                return;
            case 3:
                DetailViewModel txnViewModel2 = this.viewModel;
                // The incoming value is ignored; the roundings text is read again and parsed with the
                // current decimals.
                int decimals2 = txnViewModel2.getDecimals();
                Object value3 = txnViewModel2.roundingsLive.getValue();
                this.liveData.setValue(new Money((String) value3, decimals2));
                return;
            case 5:
                // combineTotals is called only when isReady returns true; otherwise the total
                // keeps its last published value.
                if (this.viewModel.isReady()) {
                    this.liveData.setValue(this.viewModel.combineTotals());
                    return;
                }
                return;
            case 6:
                if (this.viewModel.isReady()) {
                    this.liveData.setValue(this.viewModel.combineTotals());
                    return;
                }
                return;
            default:
                if (this.viewModel.isReady()) {
                    this.liveData.setValue(this.viewModel.combineTotals());
                    return;
                }
                return;
        }
    }

    public final void publishInput(String str) {
        switch (this.caseIndex) {
            case 2:
                DetailViewModel txnViewModel = this.viewModel;
                // Runs the same computation as index 1 of publishAmount, but is triggered by a
                // text change. The new percent is read back from extraPercentLive instead of being
                // taken from the argument.
                if (txnViewModel.subtotalLive.getValue() != null && txnViewModel.extraPercentLive.getValue() != null) {
                    int decimals = txnViewModel.getDecimals();
                    Object value = txnViewModel.extraPercentLive.getValue();
                    Money extraAmount = new Money((String) value);
                    if (extraAmount.hasValue) {
                        Object value2 = txnViewModel.subtotalLive.getValue();
                        Intrinsics.checkNotNull(value2);
                        Money baseMoney = (Money) value2;
                        BigDecimal extraAmount2 = extraAmount.amount.multiply(baseMoney.amount);
                        Intrinsics.checkNotNullExpressionValue(extraAmount2, "multiply(...)");
                        BigDecimal divide2 = extraAmount2.scaleByPowerOfTen(-2);
                        Intrinsics.checkNotNullExpressionValue(divide2, "scaleByPowerOfTen(...)");
                        extraAmount = new Money(divide2, decimals);
                    }
                    this.liveData.setValue(extraAmount);
                    return;
                }
                return;
            default:
                DetailViewModel txnViewModel2 = this.viewModel;
                int decimals2 = txnViewModel2.getDecimals();
                // Other indexes parse the incoming text itself, rounded to the current decimals.
                this.liveData.setValue(new Money(str, decimals2));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                TxnWithItems txnWithItems = (TxnWithItems) obj;
                // Collects each item's calculated result, then folds the list left with add at the
                // current decimals. For example, 1.10, 2.25 and 3.00 become 3.35 and then 6.35.
                int decimals = this.viewModel.getDecimals();
                Iterable items = txnWithItems.txnItems;
                ArrayList arrayList = new ArrayList();
                for (TxnItem txnItem : (Iterable<TxnItem>) items) {
                    arrayList.add(txnItem.getCalculatedResult());
                }
                Iterator it = arrayList.iterator();
                // A transaction with no items has a subtotal of zero.
                if (!it.hasNext()) {
                    this.liveData.setValue(new Money(BigDecimal.ZERO, decimals));
                    break;
                }
                // The first result seeds the fold, so a single item is published as its own value
                // without any call to add.
                Object next = it.next();
                while (it.hasNext()) {
                    Money next2 = (Money) it.next();
                    next = ((Money) next).add(next2, decimals);
                }
                this.liveData.setValue((Money) next);
                break;
            case 1:
                publishAmount((Money) obj);
                break;
            case 2:
                publishInput((String) obj);
                break;
            case 3:
                publishAmount((Money) obj);
                break;
            case 4:
                publishInput((String) obj);
                break;
            case 5:
                publishAmount((Money) obj);
                break;
            case 6:
                publishAmount((Money) obj);
                break;
            default:
                publishAmount((Money) obj);
                break;
        }
        // Every index returns Unit, because the observer has no result to give.
        return unit;
    }
}
