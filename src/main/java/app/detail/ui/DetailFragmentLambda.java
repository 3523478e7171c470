/*
 * Holds callbacks that carry values from the detail view model, the date picker and the export
 * flow into DetailFragmentV2's views. invoke decides from the index what the argument is. Indexes
 * 0 to 3 take a Money, which updateFooter formats into the extra, roundings, subtotal or total
 * field. Index 4 takes a Boolean that swaps the progress indicator for the content, and indexes 5,
 * 6, 8 and 9 take a Uri handed to handleUri. Index 7 takes TxnMetaData and fills the header and
 * footer inputs, and any other index takes a Long treated as a picked date. Bindings are read from
 * the fragment on each call, so these callbacks must run only while its views exist.
 */
package app.detail.ui;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.TimeZone;

import app.bill.util.DateFormatter;
import app.bill.util.Money;

import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;
import com.google.android.material.textfield.TextInputEditText;

import binding.DetailContentBinding;
import binding.ExtraSectionBinding;
import footer.FooterBinding;
import footer.RoundingSectionBinding;
import format.CurrencyFormat;
import header.HeaderBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DetailFragmentLambda extends Lambda implements Function1 {
    public final int caseIndex;

    /**
     * Shared by all branches; each branch reaches its bindings or the view model through this
     * reference.
     */
    public final DetailFragmentV2 fragment;

    public DetailFragmentLambda(DetailFragmentV2 detailFragmentV2, int index) {
        super(1);
        this.caseIndex = index;
        this.fragment = detailFragmentV2;
    }

    /**
     * Index 6 and 8 write the CSV, and every other index opens the written PDF. The URI is checked
     * for null before either receives it.
     */
    public final void handleUri(Uri uri) {
        switch (this.caseIndex) {
            case 5:
                Intrinsics.checkNotNullParameter(uri, "it");
                this.fragment.viewPdf(uri);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(uri, "it");
                this.fragment.writeCsvTo(uri);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(uri, "it");
                this.fragment.writeCsvTo(uri);
                return;
            default:
                Intrinsics.checkNotNullParameter(uri, "it");
                this.fragment.viewPdf(uri);
                return;
        }
    }

    public final void updateFooter(Money amount) {
        switch (this.caseIndex) {
            case 0:
                FooterBinding footerBinding = this.fragment.footerBinding;
                // A null binding throws the uninitialized-property error instead of writing, so
                // this branch must not run before the footer binding is set.
                if (footerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footerBinding");
                    throw null;
                }
                ExtraSectionBinding extraSection = footerBinding.extraSection;
                // A Money without a value shows as empty text; otherwise its plain amount goes
                // through CurrencyFormat.
                CharSequence plainAmount = "";
                if (amount.hasValue) {
                    plainAmount = CurrencyFormat.format(amount.getPlainAmount());
                }
                extraSection.tvExtra.setText(plainAmount);
                return;
            case 1:
                FooterBinding footerBinding2 = this.fragment.footerBinding;
                if (footerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footerBinding");
                    throw null;
                }
                RoundingSectionBinding roundingSection = footerBinding2.roundingSection;
                CharSequence plainAmount2 = "";
                if (amount.hasValue) {
                    plainAmount2 = CurrencyFormat.format(amount.getPlainAmount());
                }
                roundingSection.tvRoundings.setText(plainAmount2);
                return;
            case 2:
                FooterBinding footerBinding3 = this.fragment.footerBinding;
                if (footerBinding3 != null) {
                    // Unlike the extra and roundings branches, the subtotal is formatted without
                    // checking hasValue.
                    footerBinding3.tvSubtotal.setText(CurrencyFormat.format(amount.getPlainAmount()));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("footerBinding");
                    throw null;
                }
            default:
                String plainAmount3 = amount.getPlainAmount();
                DetailFragmentV2 detailFragmentV2 = this.fragment;
                // Writes the computed total back into the current metadata, when one is loaded,
                // before displaying it. If no metadata is loaded, only that write-back is skipped.
                TxnMetaData txnMetaData = (TxnMetaData) detailFragmentV2.getViewModel().metaDataLive.getValue();
                if (txnMetaData != null) {
                    txnMetaData.setCalculatedTotal(amount);
                }
                DetailContentBinding detailContentBinding = detailFragmentV2.getMainBinding();
                Intrinsics.checkNotNull(detailContentBinding);
                detailContentBinding.summary.tvTotal.setText(CurrencyFormat.format(plainAmount3));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                updateFooter((Money) obj);
                break;
            case 1:
                updateFooter((Money) obj);
                break;
            case 2:
                updateFooter((Money) obj);
                break;
            case 3:
                updateFooter((Money) obj);
                break;
            case 4:
                Boolean bool = (Boolean) obj;
                // A false value leaves both views as they are, and a null value throws here.
                Intrinsics.checkNotNull(bool);
                if (bool) {
                    DetailFragmentV2 detailFragmentV2 = this.fragment;
                    DetailContentBinding detailContentBinding = detailFragmentV2.getMainBinding();
                    Intrinsics.checkNotNull(detailContentBinding);
                    detailContentBinding.progressIndicator.setVisibility(View.GONE);
                    DetailContentBinding detailContentBinding2 = detailFragmentV2.getMainBinding();
                    Intrinsics.checkNotNull(detailContentBinding2);
                    detailContentBinding2.clContainer.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 5:
                handleUri((Uri) obj);
                break;
            case 6:
                handleUri((Uri) obj);
                break;
            case 7:
                TxnMetaData txnMetaData = (TxnMetaData) obj;
                HeaderBinding headerBinding = this.fragment.headerBinding;
                if (headerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                    throw null;
                }
                // The name goes to both the read-only title and its editable field, so the two
                // show the same stored value.
                String name = txnMetaData.getName();
                headerBinding.tvTitle.setText(name);
                HeaderBinding headerBinding2 = this.fragment.headerBinding;
                if (headerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                    throw null;
                }
                headerBinding2.etTitle.setText(txnMetaData.getName());
                this.fragment.showSummary(txnMetaData.getBillDate());
                HeaderBinding headerBinding3 = this.fragment.headerBinding;
                if (headerBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                    throw null;
                }
                headerBinding3.etNotes.setText(txnMetaData.getNotes());
                FooterBinding footerBinding = this.fragment.footerBinding;
                if (footerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footerBinding");
                    throw null;
                }
                footerBinding.extraSection.etExtra.setText(txnMetaData.getExtraPercent());
                FooterBinding footerBinding2 = this.fragment.footerBinding;
                if (footerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("footerBinding");
                    throw null;
                }
                footerBinding2.roundingSection.etRoundings.setText(txnMetaData.getRoundings());
                // The record's currency symbol and decimal places are passed to onCurrencyConfirm
                // after all text inputs are filled.
                this.fragment.onCurrencyConfirm(txnMetaData.getCurrency(), txnMetaData.getDp());
                break;
            case 8:
                handleUri((Uri) obj);
                break;
            case 9:
                handleUri((Uri) obj);
                break;
            default:
                Long l = (Long) obj;
                DetailFragmentV2 detailFragmentV22 = this.fragment;
                TxnMetaData txnMetaData2 = (TxnMetaData) detailFragmentV22.getViewModel().metaDataLive.getValue();
                // Without loaded metadata there is no bill date to adjust, so the picked value is
                // dropped.
                DateFormatter billDate = txnMetaData2 != null ? txnMetaData2.getBillDate() : null;
                if (billDate != null) {
                    Intrinsics.checkNotNull(l);
                    DateFormatter newDate = new DateFormatter(l.longValue());
                    // The picker gives midnight UTC of the picked day, so its day is read in UTC.
                    newDate.calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Copying the old bill date keeps its time of day, and only the year, month
                    // and day of month (Calendar fields 1, 2 and 5) are replaced. For example, a
                    // bill at 14:30 on the 3rd becomes 14:30 on the 10th when the 10th is picked.
                    DateFormatter newBillDate = new DateFormatter(billDate.calendar.getTimeInMillis());
                    newBillDate.calendar.set(1, newDate.calendar.get(1));
                    newBillDate.calendar.set(2, newDate.calendar.get(2));
                    newBillDate.calendar.set(5, newDate.calendar.get(5));
                    TxnMetaData txnMetaData3 = (TxnMetaData) detailFragmentV22.getViewModel().metaDataLive.getValue();
                    if (txnMetaData3 != null) {
                        txnMetaData3.setBillDate(newBillDate);
                    }
                    // The summary is refreshed from the new date itself, not from the metadata
                    // read above.
                    detailFragmentV22.showSummary(newBillDate);
                    break;
                }
                break;
        }
        return unit;
    }
}
