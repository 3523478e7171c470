package app.detail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.bill.util.DateFormatter;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.util.Calendar;
import java.util.TimeZone;

import app.detail.data.PreferenceStore;

/**
 * One listener class per kind: 0 toggles compact mode, 1 adds an item, 2 edits the title, 3 picks
 * the date, any other the time.
 */
public final class DetailClickListener implements View.OnClickListener {
  public final int kind;
  public final DetailFragmentV2 fragment;
  public DetailClickListener(DetailFragmentV2 fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }
  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 0: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        B2.l_2.o(fragment, "this$0");
        // flip the stored layout flag, then apply it
        PreferenceStore settings = fragment.getSettings();
        Context context = settings.context;
        String key = context.getString(2131886245);
        boolean defaultValue = context.getResources().getBoolean(2131034125);
        // The resource default is used when nothing is stored, so the first toggle inverts that
        // default.
        boolean compactmode = !settings.prefs.getBoolean(key, defaultValue);
        PreferenceStore store = fragment.getSettings();
        // apply() writes asynchronously, so the new value is passed to applyCompactMode directly
        // instead of being read back.
        store.prefs.edit().putBoolean(store.context.getString(2131886245), compactmode).apply();
        fragment.applyCompactMode(compactmode);
        break;
      }
      case 1: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        B2.l_2.o(fragment, "this$0");
        fragment.addNewItem();
        break;
      }
      case 2: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        B2.l_2.o(fragment, "this$0");
        TxnMetaData value = (TxnMetaData) fragment.getViewModel().roundingLive.d();
        String currentTitle = value != null ? value.getName() : null;
        // No dialog opens while the metadata or its name is null.
        if (currentTitle != null) {
          Bundle args = new Bundle();
          args.putString("KEY_TITLE", currentTitle);
          var dialog = new EditTitleDialogFragment();
          dialog.W(args);
          dialog.f0(fragment.i(), "edit_title");
        }
        break;
      }
      case 3: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        B2.l_2.o(fragment, "this$0");
        TxnMetaData value = (TxnMetaData) fragment.getViewModel().roundingLive.d();
        // Nothing opens while the metadata is null.
        if (value != null) {
          Calendar billDateCalendar = value.getBillDate().calendar;
          var utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
          B2.l_2.n(utcCalendar, "getInstance(...)");
          // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; only the bill's calendar date is
          // copied, and the time of day stays that of the click in UTC.
          utcCalendar.set(billDateCalendar.get(1), billDateCalendar.get(2), billDateCalendar.get(5));
          long dateInMillis = utcCalendar.getTimeInMillis();
          var builder = new com.google.android.material.datepicker.r_2(
                                  new com.google.android.material.datepicker.D_2());
          builder.c = 2131886396;
          builder.d = dateInMillis;
          var picker = builder.a();
          picker.f0(fragment.i(), "TAG_DATE_PICKER");
          var listener = 
                    new DetailFragmentLambda(fragment, 10);
          // The chosen date reaches the fragment's lambda kind 10 through this DateChangeListener.
          picker.u0.add(new DateChangeListener(0, listener));
        }
        break;
      }
      default: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        B2.l_2.o(fragment, "this$0");
        TxnMetaData value = (TxnMetaData) fragment.getViewModel().roundingLive.d();
        DateFormatter billDate = value != null ? value.getBillDate() : null;
        if (billDate != null) {
          var builder = 
              new com.google.android.material.timepicker.m_2(1);
          builder.d(0);
          builder.n = 0;
          builder.k = 0;
          Calendar calendar = billDate.calendar;
          // Fields 11 and 12 are HOUR_OF_DAY and MINUTE; a bill at 14:05 gives hour 14 and minute
          // 5.
          int hour24H = calendar.get(11);
          builder.n = hour24H >= 12 ? 1 : 0;
          builder.k = hour24H; 
          int minute = calendar.get(12);
          builder.d(minute);
          var timePicker = new com.google.android.material.timepicker.j_2();
          Bundle args = new Bundle();
          args.putParcelable("TIME_PICKER_TIME_MODEL", builder);
          args.putInt("TIME_PICKER_INPUT_MODE", 0);
          args.putInt("TIME_PICKER_TITLE_RES", 2131886399);
          args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
          args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
          args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
          timePicker.W(args);
          timePicker.f0(fragment.i(), "TAG_TIME_PICKER");
          var listener = 
                    new DispatchingClickListener(fragment, 1, timePicker);
          timePicker.u0.add(listener);
        }
      }
    }
  }
}
