/*
 * Adds drag-to-reorder to the item list through ItemTouchHelper. Only item rows can be dragged.
 * While the drag runs, onMove swaps entries in the view model's sorted list and moves the shown
 * row. When it ends, clearView resets the row's look and saves the final order through
 * duplicateItems.
 */
package app.detail.ui;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSwipeCallback extends ItemTouchHelper.Callback {
  public final TxnItemAdapter adapter;
  public ItemSwipeCallback(final TxnItemAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    // only item rows move, up or down (3)
    int result = viewHolder instanceof ItemRowHolder ? 3 : 0;
    // The 3 goes into the drag byte (shifted by 16) and the low idle byte, giving 0x30003. No
    // swipe bits are set, so the empty onSwiped is never reached by a swipe.
    return (result << 16) | result;
  }
  @Override
  public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    View itemView = viewHolder.itemView;
    // Puts back the elevation ItemTouchHelper saved in a view tag during the drag, then clears the
    // tag so the next drag records a fresh value.
    if (Build.VERSION.SDK_INT >= 21) {
      Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag instanceof Float) {
        float f = (Float) tag;
        if (Build.VERSION.SDK_INT >= 21) {
          ViewCompat.setElevation(itemView, f);
        }
      }
      itemView.setTag(R.id.item_touch_helper_previous_elevation, (Object) null);
    }
    // Translation, scale and alpha are reset because this callback replaces the default clearView
    // and must undo the drag's visual changes itself.
    itemView.setTranslationX(0.0F);
		itemView.setTranslationY(0.0F);
    TxnItemAdapter itemAdapter = (TxnItemAdapter) this.adapter;
    itemView.setScaleX(1.0F);
    itemView.setScaleY(1.0F);
    // Without a reorderListener the row's look is reset, but the new order is not saved.
    DetailResultListener listener = itemAdapter.reorderListener;
    if (listener != null) {
      int defaultIndex = DetailFragmentV2.DEFAULT_INDEX;
      DetailFragmentV2 fragment = listener.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      // store the order left by the drag
      List list = fragment.getViewModel().sortedItemsLive.getValue();
      if (list != null) {
        fragment.getViewModel().duplicateItems(list);
      }
    }
		itemView.setAlpha(1.0F);
  }
  /**
   * Moves the dragged item over the target item in the shown list; only item rows are targets.
   */
  @Override
  public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    // Returning false for a non-item target, such as the header, keeps the dragged row from
    // passing it.
    if (!(target instanceof ItemRowHolder)) return false;
    int from = viewHolder.getBindingAdapterPosition();
    int to = target.getBindingAdapterPosition();
    DetailResultListener listener = this.adapter.reorderListener;
    if (listener != null) {
      // The swap changes the LiveData's current list in place without notifying observers.
      // notifyItemMoved shows the move, and the order is stored only when the drag ends in
      // clearView.
      Collections.swap(listener.fragment.getViewModel().sortedItemsLive.getValue(), from, to);
      this.adapter.notifyItemMoved(from, to);
    }
    return true;
  }
  @Override
  public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
  }
}
