/*
 * Inflates the detail screen and resolves its progress bar, container, list, summary section and
 * add button once under the CoordinatorLayout root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import summary.SummaryBinding;

/** The views of the bill detail screen (layout detail_content). */
public final class DetailContentBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final LinearProgressIndicator progressIndicator;
    public final ConstraintLayout clContainer;
    public final RecyclerView recyclerView;
    public final SummaryBinding summary;
    public final FloatingActionButton fabAdd;

    private DetailContentBinding(CoordinatorLayout root) {
        this.root = root;
        this.progressIndicator = root.findViewById(R.id.progressIndicator);
        this.clContainer = root.findViewById(R.id.clContainer);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        // The summary view is handed to SummaryBinding.bind, so that nested binding's lookups run
        // inside it.
        this.summary = SummaryBinding.bind(root.findViewById(R.id.summary));
        this.fabAdd = root.findViewById(R.id.fabAdd);
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static DetailContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout's own CoordinatorLayout,
        // which the cast below needs; with true, LayoutInflater would return the parent instead.
        View root = inflater.inflate(R.layout.detail_content, parent, false);
        // parent may be null only when attachToParent is false, because addView is called on it
        // otherwise.
        if (attachToParent) parent.addView(root);
        return new DetailContentBinding((CoordinatorLayout) root);
    }
}
