package app.bill.data;

import J4.n_2;

import android.view.View;

import h0.w_2;

public abstract class NavSupport {
    public NavSupport() {}

    // Takes the first NavController found in the sequence generated from the view.
    public static final w_2 findNavController(View view) {
        h0.b_2 nextStep = h0.b_2.s;
        h0.b_2 mapStep = h0.b_2.t;
        w_2 navController = (w_2) J4.l_2.E1(J4.l_2.H1(n_2.q1(view, nextStep), mapStep));
        // A null here means no view in the sequence carried a NavController, which is reported as
        // an exception instead of being returned.
        if (navController != null) {
            return navController;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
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
