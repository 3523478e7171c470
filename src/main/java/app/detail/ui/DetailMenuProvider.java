/*
 * Supplies the detail screen's options menu and routes item clicks to DetailFragmentV2.
 * onPrepareMenu sets the compact-mode check mark and shows one of the two save items, depending on
 * whether the transaction is new. onMenuItemSelected validates the name and saves, or starts a PDF
 * or CSV export after a storage permission check on older Android versions. It also opens the
 * currency or help dialog, toggles compact mode, or handles the home button. Export sets the view
 * model's exportAsCsv flag before any permission request, so the flag is set even when a click
 * only launches the request.
 */
package app.detail.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import header.HeaderBinding;
import settings.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DetailMenuProvider implements MenuProvider {
    public final DetailFragmentV2 fragment;
    /**
     * Used only to invalidate the menu after the compact setting changes; it is the activity
     * passed in at construction.
     */
    public final MenuHost menuHost;

    public DetailMenuProvider(DetailFragmentV2 fragment2, FragmentActivity fragmentActivity) {
        this.fragment = fragment2;
        this.menuHost = fragmentActivity;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.detail_menu, menu);
    }

    @Override
    public final void onMenuClosed(Menu menu) {
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        // Starts true so every handled branch reports the click as consumed; only the final else
        // clears it.
        boolean z = true;
        DetailFragmentV2 fragmentV2 = this.fragment;
        if (itemId == R.id.action_save || itemId == R.id.action_save_new) {
            TxnMetaData txnMetaData2 = (TxnMetaData) fragmentV2.getViewModel().metaDataLive.getValue();
            // With no metadata loaded, the click is consumed, but nothing is saved and there is no
            // navigation.
            if (txnMetaData2 == null) {
                return true;
            }
            // A blank name, such as spaces only, blocks saving. The title field shows the error, a
            // snackbar repeats it, and focus moves to the field.
            if (StringsKt.isBlank(txnMetaData2.getName())) {
                HeaderBinding headerBinding = fragmentV2.headerBinding;
                if (headerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                    throw null;
                }
                headerBinding.etTitle.setError(fragmentV2.getString(R.string.error_name_required));
                String string = fragmentV2.getString(R.string.error_name_required);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fragmentV2.showSnackbar(string);
                HeaderBinding headerBinding2 = fragmentV2.headerBinding;
                if (headerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
                    throw null;
                }
                headerBinding2.etTitle.requestFocus();
                return true;
            }
            // saveTransaction is called before navigateUp, while this fragment is still the
            // current destination.
            fragmentV2.saveTransaction();
            NavHostFragment.findNavController(fragmentV2).navigateUp();
        } else if (itemId == R.id.action_pdf_detail) {
            fragmentV2.getViewModel().exportAsCsv = false;
            // Below Android 10 (API 29), writing needs WRITE_EXTERNAL_STORAGE. When it is not
            // granted, the request is launched and export does not start on this click.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(fragmentV2.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                fragmentV2.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return true;
            }
            // Index 5 makes the callback open the exported file through viewPdf.
            fragmentV2.exportPdf(new DetailFragmentLambda(fragmentV2, 5));
        } else if (itemId == R.id.action_share_csv) {
            fragmentV2.getViewModel().exportAsCsv = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(fragmentV2.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                fragmentV2.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return true;
            }
            // Index 6 makes the callback write the CSV to the returned URI through the same export
            // call.
            fragmentV2.exportPdf(new DetailFragmentLambda(fragmentV2, 6));
        } else if (itemId == R.id.action_currency) {
            TxnMetaData txnMetaData = (TxnMetaData) fragmentV2.getViewModel().metaDataLive.getValue();
            if (txnMetaData != null) {
                String currency = txnMetaData.getCurrency();
                int dp = txnMetaData.getDp();
                Integer[] numArr = CurrencyDialogFragment.DECIMAL_PLACES_OPTIONS;
                Intrinsics.checkNotNullParameter(currency, "symbol");
                CurrencyDialogFragment currencyDialogFragment = new CurrencyDialogFragment();
                Bundle bundle = new Bundle();
                // The dialog receives the current symbol and decimal places as arguments and is
                // shown in the child fragment manager under the tag currency.
                bundle.putString("KEY_SYMBOL", currency);
                bundle.putInt("KEY_DP", dp);
                currencyDialogFragment.setArguments(bundle);
                currencyDialogFragment.show(fragmentV2.getChildFragmentManager(), "currency");
            }
        } else if (itemId == R.id.action_compact_mode) {
            PreferenceStore settings = fragmentV2.getSettings();
            // Flips the stored compact setting, applies it, then invalidates the menu so
            // onPrepareMenu refreshes the check mark.
            boolean compact = !fragmentV2.getSettings().isCompactMode();
            settings.preferences.edit().putBoolean(settings.context.getString(R.string.key_compact), compact).apply();
            fragmentV2.applyCompactMode(compact);
            this.menuHost.invalidateMenu();
        } else if (itemId == R.id.action_help) {
            fragmentV2.getClass();
            // Shown through the parent fragment manager, unlike the currency dialog.
            new HelpDialog().show(fragmentV2.getParentFragmentManager(), "help");
        } else if (itemId == android.R.id.home) {
            fragmentV2.handleBack();
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Each item is looked up and skipped when absent, so a missing item in the menu resource
        // causes no error.
        MenuItem findItem = menu.findItem(R.id.action_compact_mode);
        DetailFragmentV2 fragmentV2 = this.fragment;
        if (findItem != null) {
            findItem.setChecked(fragmentV2.getSettings().isCompactMode());
        }
        MenuItem findItem2 = menu.findItem(R.id.action_save);
        if (findItem2 != null) {
            // Exactly one save item is visible: action_save for an existing transaction and
            // action_save_new for a new one.
            findItem2.setVisible(!fragmentV2.isNew());
        }
        MenuItem findItem3 = menu.findItem(R.id.action_save_new);
        if (findItem3 != null) {
            findItem3.setVisible(fragmentV2.isNew());
        }
    }
}
