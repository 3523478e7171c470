/*
 * Supplies the toolbar menu for the home or search screen and turns item taps into actions. The
 * host fragment registers it. onCreateMenu picks the menu resource from kind, and
 * onMenuItemSelected maps item ids to navigation or, on the search screen, to applying the
 * criteria.
 */
package com.evlera.billcalculator3.ui.home;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.evlera.billcalculator3.R;

/**
 * Menu of the home screen (kind 1: search, settings) or of the search screen (kind 2: apply).
 */
public final class ScreenMenuProvider implements MenuProvider {
    public final Fragment fragment;
    public final int kind;

    public ScreenMenuProvider(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Every kind other than 1 gets the search menu, for example 2 or 0.
        menuInflater.inflate(this.kind == 1 ? R.menu.menu_home : R.menu.menu_search, menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_search) {
            NavHostFragment.findNavController(this.fragment).navigate(R.id.action_home_to_search);
            return true;
        }
        if (itemId == R.id.action_settings) {
            NavHostFragment.findNavController(this.fragment).navigate(R.id.navigation_settings);
            return true;
        }
        // Apply appears only in the search menu. The cast requires fragment to be a
        // SearchFragmentV2, or it throws ClassCastException.
        if (itemId == R.id.action_apply) {
            ((SearchFragmentV2) this.fragment).applyCriteria();
            return true;
        }
        // Ids not handled here return false, so other menu providers or the activity still get the
        // tap.
        return false;
    }
}
