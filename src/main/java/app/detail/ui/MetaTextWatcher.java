/*
 * Copies text typed into the bill's header fields into the view model's current metadata, chosen
 * by kind: 0 name, 1 notes, 2 extra percent and any other kind roundings. The name is also shown
 * in the header title. Extra percent and roundings are also pushed to their own LiveData.
 */
package app.detail.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import header.HeaderBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MetaTextWatcher implements TextWatcher {
  public final int kind;
  public final DetailFragmentV2 fragment;
  public MetaTextWatcher(DetailFragmentV2 fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
  @Override
  public final void afterTextChanged(Editable s) {
    switch (this.kind) {
      case 0: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        var fragment = this.fragment;
        var metaUpdate = fragment.getViewModel().metaDataLive.getValue();
        // The metadata object is edited in place, and while it has not loaded the text is not
        // stored, though the steps after this still run.
        if (metaUpdate != null) metaUpdate.setName(String.valueOf(s));
        HeaderBinding binding = fragment.headerBinding;
        // headerBinding must be set before the name field changes. Otherwise this throws after the
        // metadata name has already been updated.
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("headerBinding");
          throw null;
        }
        binding.tvTitle.setText(String.valueOf(s));
        break;
      }
      case 1: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        var fragment = this.fragment;
        var metaUpdate = fragment.getViewModel().metaDataLive.getValue();
        if (metaUpdate != null) metaUpdate.setNotes(String.valueOf(s));
        break;
      }
      case 2: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        var fragment = this.fragment;
        var metaUpdate = fragment.getViewModel().metaDataLive.getValue();
        if (metaUpdate != null) metaUpdate.setExtraPercent(String.valueOf(s));
        // The raw text reaches extraPercentLive even while the metadata is null, so its observers
        // see every edit.
        fragment.getViewModel().extraPercentLive.setValue(String.valueOf(s));
        break;
      }
      default: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        var fragment = this.fragment;
        var metaUpdate = fragment.getViewModel().metaDataLive.getValue();
        if (metaUpdate != null) metaUpdate.setRoundings(String.valueOf(s));
        // As with extra percent, the roundings text goes to its LiveData whether or not metadata
        // is loaded.
        fragment.getViewModel().roundingsLive.setValue(String.valueOf(s));
      }
    }
  }
}
