/*
 * Supplies values for the detail fragment by kind: 0 the compact-mode setting, 1 a new
 * PreferenceStore, 2 the KEY_ID argument, 3 the KEY_NEW_NAME argument, and any other kind a
 * ViewModelProvider.Factory for a DetailViewModel built from those two arguments. As a Kotlin
 * zero-argument function it fits LazyKt.lazy, which is how the default case reads kinds 2 and 3.
 */
package app.detail.ui;

import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import settings.PreferenceStore;

public final class FragmentProvider extends Lambda implements Function0 {
  public final int kind;
  public final DetailFragmentV2 fragment;
  public FragmentProvider(DetailFragmentV2 fragment, int kind) {
    super(0);
    this.kind = kind;
    this.fragment = fragment;
  }
  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        boolean iscompacted = this.fragment.getSettings().isCompactMode();
        return iscompacted;
      }
      case 1: {
        var settings = new PreferenceStore(this.fragment.requireContext());
        return settings;
      }
      case 2: {
        // requireArguments throws if the fragment has no arguments, and a missing KEY_ID reads as
        // 0.
        long id = this.fragment.requireArguments().getLong("KEY_ID");
        return id;
      }
      case 3: {
        String newName = this.fragment.requireArguments().getString("KEY_NEW_NAME");
        return newName;
      }
      default: {
        var fragment = this.fragment;
        // Both lazies are read right away below, so each argument is fetched once while the
        // factory is being built.
        Lazy id = LazyKt.lazy(new FragmentProvider(fragment, 2));
        Lazy name = LazyKt.lazy(new FragmentProvider(fragment, 3));
        var application = fragment.requireActivity().getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
        long longValue = ((Number) id.getValue()).longValue();
        String shortValue = (String) name.getValue();
        // A missing or null KEY_NEW_NAME is passed on as an empty name.
        if (shortValue == null) shortValue = "";
        var vm = new DetailViewModel(application, longValue, shortValue);
        // a factory that hands out this view model
        return new ViewModelProvider.Factory() {
          @Override
          public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) vm;
          }
        };
      }
    }
  }
}
