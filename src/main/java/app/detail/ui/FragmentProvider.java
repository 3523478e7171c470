package app.detail.ui;

import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import app.detail.data.PreferenceStore;

/**
 * Value suppliers for the fragment picked by kind; kinds 2 and 3 read its arguments, and the
 * default builds the view model.
 */
public final class FragmentProvider extends w3.l_2 implements v3.a_2 {
  public final int kind;
  public final DetailFragmentV2 fragment;
  public FragmentProvider(DetailFragmentV2 fragment, int kind) {
    super(0);
    this.kind = kind;
    this.fragment = fragment;
  }
  @Override
  public final Object a() {
    switch (this.kind) {
      case 0: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        boolean iscompacted = this.fragment.getSettings().isCompactMode();
        return iscompacted;
      }
      case 1: {
        var settings = new PreferenceStore(this.fragment.T());
        return settings;
      }
      case 2: {
        // A missing KEY_ID gives 0, the Bundle default for getLong.
        long id = this.fragment.S().getLong("KEY_ID");
        return id;
      }
      case 3: {
        String newName = this.fragment.S().getString("KEY_NEW_NAME");
        return newName;
      }
      default: {
        var fragment = this.fragment;
        var id = new k3.i_2(new FragmentProvider(fragment, 2));
        var name = new k3.i_2(new FragmentProvider(fragment, 3));
        var application = fragment.R().getApplication();
        B2.l_2.n(application, "getApplication(...)");
        long longValue = ((Number) id.getValue()).longValue();
        String shortValue = (String) name.getValue();
        // A missing KEY_NEW_NAME becomes an empty string, so the view model never receives a null
        // name.
        if (shortValue == null) shortValue = "";
        var vm = new TxnViewModel(application, longValue, shortValue);
        return new e0.c_2(vm);
      }
    }
  }
}
