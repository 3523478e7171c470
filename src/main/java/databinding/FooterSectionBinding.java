/*
 * Holds the sort dialog's radio group and its four radio buttons, found once by id so callers can
 * read and set the chosen sort without repeated lookups.
 */
package databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBindings;

import com.evlera.billcalculator3.R;

/** Views of the sort dialog (footer_section). */
public final class FooterSectionBinding {
    public final RadioGroup rgSort;
    public final RadioButton rbOne;
    public final RadioButton rbTwo;
    public final RadioButton rbThree;
    public final RadioButton rbFour;

    public FooterSectionBinding(RadioGroup root, RadioButton rbOne, RadioButton rbTwo, RadioButton rbThree,
                                RadioButton rbFour) {
        // The root itself is the radio group, so rgSort is the very view that was passed to bind.
        this.rgSort = root;
        this.rbOne = rbOne;
        this.rbTwo = rbTwo;
        this.rbThree = rbThree;
        this.rbFour = rbFour;
    }

    /**
     * view must be the RadioGroup root of footer_section, or the cast throws. findChildViewById
     * gives null for any button id not found under it.
     */
    public static FooterSectionBinding bind(View view) {
        return new FooterSectionBinding((RadioGroup) view,
                ViewBindings.findChildViewById(view, R.id.rb_one),
                ViewBindings.findChildViewById(view, R.id.rb_two),
                ViewBindings.findChildViewById(view, R.id.rb_three),
                ViewBindings.findChildViewById(view, R.id.rb_four));
    }
}
