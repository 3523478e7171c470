/*
 * Passes a chip's checked-state change on in two steps: first to a group callback stored on the
 * chip, then to a plain listener also stored on the chip.
 */
package app.batch;

import android.widget.CompoundButton;

import callbacks.CheckedChangeCallback;

import chips.ChipGroupCallback;

import com.google.android.gms.internal.auth.d0_2;
import com.google.android.material.chip.Chip;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Object chip;

    public ChipCheckListener(Object obj) {
        this.chip = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The stored object must be a Chip, since it is cast without a check.
        Chip chipView = (Chip) this.chip;
        CheckedChangeCallback callback = chipView.q;
        if (callback != null) {
            ChipGroupCallback groupCallback = (ChipGroupCallback) callback;
            d0_2 group = (d0_2) groupCallback.checkableGroup;
            // A checked chip and an unchecked chip go to different calls on the group. The
            // follow-up call on the group runs only when that call returns true.
            if (isChecked ? group.a(chipView) : group.k(chipView, group.b)) {
                ((d0_2) groupCallback.checkableGroup).i();
            }
        }
        // The chip's own listener is called even when no group callback is set.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = chipView.p;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
