package helpers;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import com.evlera.billcalculator3.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of MainActivity's layout: the root, its toolbar and the navigation host. */
public final class Holder {
    public final LinearLayout root;
    public final MaterialToolbar child;
    public final FragmentContainerView navHost;

    private Holder(LinearLayout root, MaterialToolbar child, FragmentContainerView navHost) {
        this.root = root;
        this.child = child;
        this.navHost = navHost;
    }

    public static Holder inflate(LayoutInflater inflater) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_main, null, false);
        return new Holder(root, root.findViewById(R.id.toolbar), root.findViewById(R.id.nav_host_fragment));
    }
}
