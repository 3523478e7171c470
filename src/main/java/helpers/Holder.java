/*
 * Inflates the main activity's layout and keeps its root and toolbar together for the activity to
 * use.
 */
package helpers;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evlera.billcalculator3.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of MainActivity's layout: the root and its toolbar. */
public final class Holder {
    public final LinearLayout root;
    public final MaterialToolbar child;

    private Holder(LinearLayout root, MaterialToolbar child) {
        this.root = root;
        this.child = child;
    }

    public static Holder inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not turned into LayoutParams.
        // setContentView supplies those when the root is set as content.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_main, null, false);
        return new Holder(root, root.findViewById(R.id.toolbar));
    }
}
