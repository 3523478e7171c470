package app.detail.ui;

import M.T_2;
import M.e0_2;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.util.List;
import java.util.WeakHashMap;

import o0.G0_2;

/**
 * Drag handling for the item list; only ItemRowHolder rows get movement flags.
 */
public final class ItemSwipeCallback extends o0.K_2 {
  public final ItemTouchAdapter adapter;
  public ItemSwipeCallback(final TxnItemAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  public final int d(RecyclerView recyclerView, G0_2 viewHolder) {
    B2.l_2.o(recyclerView, "recyclerView");
    B2.l_2.o(viewHolder, "viewHolder");
    // only item rows move, up or down (3)
    int result = viewHolder instanceof ItemRowHolder ? 3 : 0;
    // The same flags fill the upper and lower 16 bits: 3 gives 0x30003, 0 gives 0.
    return (result << 16) | result;
  }
  @Override
  public final void a(RecyclerView recyclerView, G0_2 viewHolder) {
    B2.l_2.o(recyclerView, "recyclerView");
    B2.l_2.o(viewHolder, "viewHolder");
    View itemView = viewHolder.a;
    if (Build.VERSION.SDK_INT >= 21) {
      // The saved elevation is restored and the tag cleared, so a later drag saves a fresh value.
      Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag instanceof Float) {
        float f = (Float) tag;
        WeakHashMap viewMap = e0_2.a;
        if (Build.VERSION.SDK_INT >= 21) {
          T_2.s(itemView, f);
        }
      }
      itemView.setTag(R.id.item_touch_helper_previous_elevation, (Object) null);
    }
    itemView.setTranslationX(0.0F);
		itemView.setTranslationY(0.0F);
    TxnItemAdapter itemAdapter = (TxnItemAdapter) this.adapter;
    itemView.setScaleX(1.0F);
    itemView.setScaleY(1.0F);
    DetailResultListener listener = itemAdapter.reorderListener;
    if (listener != null) {
      int defaultIndex = DetailFragmentV2.DEFAULT_INDEX;
      DetailFragmentV2 fragment = listener.fragment;
      B2.l_2.o(fragment, "this$0");
      // store the order left by the drag
      List list = (List) fragment.getViewModel().sortedItemsLive.d();
      // A null list skips storing, but the view is still reset.
      if (list != null) {
        fragment.getViewModel().duplicateItems(list);
      }
    }
		itemView.setAlpha(1.0F);
  }
}
