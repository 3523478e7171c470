package app.bill.data;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public abstract class NavSupport {
    public NavSupport() {}

    // Takes the first NavController found on the view or its parents.
    public static final NavController findNavController(View view) {
        return Navigation.findNavController(view);
    }

    // Appends "?" placeholders separated by commas.
    public static final void appendPlaceholders(int count, StringBuilder builder) {
        for (int index = 0; index < count; index++) {
            builder.append("?");
            // Commas go only between placeholders: count 3 gives "?,?,?", while a count of zero or
            // less appends nothing.
            if (index < count - 1) {
                builder.append(",");
            }
        }
    }

    public NavSupport(int ignored) {}

    public abstract View findView(int id);

    public abstract boolean hasView();
}
