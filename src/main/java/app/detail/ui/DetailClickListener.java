/*
 * One click handler for several controls of the detail screen, chosen by kind: 0 toggles compact
 * layout, 1 adds a new item, 2 opens the title editor, 3 opens a date picker and any other value
 * opens a 24-hour time picker. Each dialog or picker is shown on the fragment's child fragment
 * manager. The pickers pass their results to listeners built here that call back into the
 * fragment.
 */
package app.detail.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.bill.util.DateFormatter;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.util.Calendar;
import java.util.TimeZone;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import kotlin.jvm.internal.Intrinsics;
import settings.PreferenceStore;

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
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // flip the stored layout flag, then apply it
        PreferenceStore settings = fragment.getSettings();
        Context context = settings.context;
        String key = context.getString(R.string.key_compact);
        boolean defaultValue = context.getResources().getBoolean(R.bool.default_compact_mode);
        // A key that was never written falls back to the resource default, so the first toggle
        // inverts that default.
        boolean compactmode = !settings.prefs.getBoolean(key, defaultValue);
        PreferenceStore store = fragment.getSettings();
        // apply() writes in the background, so the new value is handed straight to
        // applyCompactMode rather than read back.
        store.prefs.edit().putBoolean(store.context.getString(R.string.key_compact), compactmode).apply();
        fragment.applyCompactMode(compactmode);
        break;
      }
      case 1: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.addNewItem();
        break;
      }
      case 2: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TxnMetaData value = fragment.getViewModel().metaDataLive.getValue();
        String currentTitle = value != null ? value.getName() : null;
        // No dialog opens while the metadata has not loaded or its name is null.
        if (currentTitle != null) {
          Bundle args = new Bundle();
          args.putString("KEY_TITLE", currentTitle);
          var dialog = new EditTitleDialogFragment();
          dialog.setArguments(args);
          dialog.show(fragment.getChildFragmentManager(), "edit_title");
        }
        break;
      }
      case 3: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TxnMetaData value = fragment.getViewModel().metaDataLive.getValue();
        // Nothing opens while the metadata has not loaded.
        if (value != null) {
          Calendar billDateCalendar = value.getBillDate().calendar;
          // The material date picker takes its selection as UTC milliseconds, so the bill's year,
          // month and day (Calendar fields 1, 2 and 5) are copied into a UTC calendar.
          var utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
          Intrinsics.checkNotNullExpressionValue(utcCalendar, "getInstance(...)");
          // set keeps the current hour, minute and second of the new calendar, so the millisecond
          // value carries the time of day at which the picker opened, not midnight.
          utcCalendar.set(billDateCalendar.get(1), billDateCalendar.get(2), billDateCalendar.get(5));
          long dateInMillis = utcCalendar.getTimeInMillis();
          var builder = MaterialDatePicker.Builder.datePicker();
          builder.setTitleText(R.string.select_bill_date);
          builder.setSelection(dateInMillis);
          var picker = builder.build();
          picker.show(fragment.getChildFragmentManager(), "TAG_DATE_PICKER");
          var listener = 
                    new DetailFragmentLambda(fragment, 10);
          // The positive-button selection goes through a DateChangeListener to a
          // DetailFragmentLambda of kind 10 bound to this fragment.
          picker.addOnPositiveButtonClickListener(new DateChangeListener(0, listener));
        }
        break;
      }
      default: {
        int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
        DetailFragmentV2 fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TxnMetaData value = fragment.getViewModel().metaDataLive.getValue();
        DateFormatter billDate = value != null ? value.getBillDate() : null;
        // Nothing opens while the metadata or its bill date is missing.
        if (billDate != null) {
          var builder = new MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H);
          Calendar calendar = billDate.calendar;
          // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so a bill stored at 18:05 opens the clock
          // at 18:05.
          int hour24H = calendar.get(11);
          builder.setHour(hour24H);
          int minute = calendar.get(12);
          builder.setMinute(minute);
          builder.setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK);
          builder.setTitleText(R.string.select_bill_time);
          var timePicker = builder.build();
          timePicker.show(fragment.getChildFragmentManager(), "TAG_TIME_PICKER");
          var listener = 
                    new DispatchingClickListener(fragment, 1, timePicker);
          timePicker.addOnPositiveButtonClickListener(listener);
        }
      }
    }
  }
}
