package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.home.SearchFragmentV2;

/**
 * Menu of the home screen (kind 1: search, settings) or of the search screen (kind 2: apply).
 */
public final class M_2 implements MenuProvider {
    public final Fragment fragment;
    public final int kind;

    public M_2(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(this.kind == 1 ? R.menu.menu_home : R.menu.menu_search, menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_search) {
            NavHostFragment.findNavController(this.fragment).navigate(2131296315);
            return true;
        }
        if (itemId == R.id.action_settings) {
            NavHostFragment.findNavController(this.fragment).navigate(R.id.navigation_settings);
            return true;
        }
        if (itemId == R.id.action_apply) {
            ((SearchFragmentV2) this.fragment).applyCriteria();
            return true;
        }
        return false;
    }
}
