/*
 * Collects the views of the home and search screens in one class with two constructors, one per
 * screen layout. The home constructor fills the list, filter chips, summary and progress fields.
 * The search constructor fills the text fields, spinner and date chips. Each constructor leaves
 * the other screen's fields null, so callers must know which screen built the object. Several
 * fields alias one view, so a field name tells how a screen uses a view, not that the view is a
 * separate widget.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the home screen (fragment_home) or of the search screen (fragment_search), looked up by
 * the fragments. Fields of the other screen stay null.
 */
public final class SearchBinding {

    // Home screen
    public final ConstraintLayout rootLayout;
    /**
     * On the home screen this is the same chip as titleView.
     */
    public final Chip sortChip;
    /**
     * Typed TextView so that it can hold the home screen's first chip or the search screen's first
     * edit text; Chip and EditText both extend TextView.
     */
    public final TextView titleView;
    public final Chip keywordText;
    public final Chip dateRangeText;
    public final Chip amountRangeText;
    public final Chip tagsText;
    public final ChipGroup chipGroupFilter;
    public final FloatingActionButton fab;
    public final ConstraintLayout summaryLayout;
    public final LinearProgressIndicator progressIndicator;
    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final TextView noResultsView;
    public final TextView countText;
    public final TextView totalText;

    // Home criteria chips and search date chips
    public final Chip toExtraChip;
    /**
     * The four date chip fields are set by both constructors. On the home screen they alias the
     * second to fifth criteria chips, so they are non-null there too, but they refer to different
     * widgets.
     */
    public final Chip toChip;
    public final Chip fromChip;
    public final Chip fromExtraChip;

    // Search screen
    public final TextInputEditText itemsText;
    public final EditText totalFromText;
    public final EditText totalToText;
    public final EditText taxFromText;
    public final EditText taxToText;
    public final AppCompatSpinner matchSpinner;
    public final AppCompatSpinner titleSpinner;
    public final TextView messageText;
    public final Chip dateFromText;
    public final Chip dateFromButton;
    public final Chip dateToText;
    public final Chip dateToButton;

    /**
     * On the home screen each of the five chips is stored under two names: sortChip/titleView,
     * keywordText/toExtraChip, dateRangeText/toChip, amountRangeText/fromChip and
     * tagsText/fromExtraChip. The four labels become the empty, no-results, count and total views
     * in that order.
     */
    public SearchBinding(ConstraintLayout root, MaterialDivider divider, Chip firstChip, Chip secondChip,
                         Chip thirdChip, ChipGroup chipGroup, Chip fourthChip, Chip fifthChip,
                         FloatingActionButton fab, ConstraintLayout contentLayout,
                         LinearProgressIndicator progressIndicator, RecyclerView list, TextView firstLabel,
                         TextView secondLabel, TextView thirdLabel, TextView fourthLabel) {
        this.rootLayout = root;
        this.sortChip = firstChip;
        this.titleView = firstChip;
        this.keywordText = secondChip;
        // For example, toExtraChip here is the keyword chip, so a change made through either name
        // changes the same view.
        this.toExtraChip = secondChip;
        this.dateRangeText = thirdChip;
        this.toChip = thirdChip;
        this.amountRangeText = fourthChip;
        this.fromChip = fourthChip;
        this.tagsText = fifthChip;
        this.fromExtraChip = fifthChip;
        this.chipGroupFilter = chipGroup;
        this.fab = fab;
        this.summaryLayout = contentLayout;
        this.progressIndicator = progressIndicator;
        this.recyclerView = list;
        this.emptyView = firstLabel;
        this.noResultsView = secondLabel;
        this.countText = thirdLabel;
        this.totalText = fourthLabel;
        // Every search-only field is null here, so reading one on the home screen gives null, not
        // a view.
        this.itemsText = null;
        this.totalFromText = null;
        this.totalToText = null;
        this.taxFromText = null;
        this.taxToText = null;
        this.matchSpinner = null;
        this.titleSpinner = null;
        this.messageText = null;
        this.dateFromText = null;
        this.dateFromButton = null;
        this.dateToText = null;
        this.dateToButton = null;
    }

    /**
     * On the search screen each of the first four chips is both a date button and a date text:
     * dateFromButton/fromExtraChip, dateFromText/fromChip, dateToButton/toExtraChip and
     * dateToText/toChip.
     */
    public SearchBinding(ScrollView root, Chip firstChip, Chip secondChip, Chip thirdChip, Chip fourthChip,
                         EditText firstEdit, TextInputEditText itemsEdit, EditText secondEdit, EditText thirdEdit,
                         ImageView firstIcon, ImageView secondIcon, LinearLayout chipRow, AppCompatSpinner spinner,
                         TextInputLayout itemsLayout, TextView firstLabel, TextView secondLabel) {
        this.fromExtraChip = firstChip;
        this.dateFromButton = firstChip;
        this.fromChip = secondChip;
        this.dateFromText = secondChip;
        this.toExtraChip = thirdChip;
        this.dateToButton = thirdChip;
        this.toChip = fourthChip;
        this.dateToText = fourthChip;
        // Here titleView is the first edit text, not a chip.
        this.titleView = firstEdit;
        this.itemsText = itemsEdit;
        // totalFromText and taxFromText are one EditText, and so are totalToText and taxToText.
        // Text set through the tax fields shows in the total fields too, and reading either name
        // gives the same value.
        this.totalFromText = secondEdit;
        this.taxFromText = secondEdit;
        this.totalToText = thirdEdit;
        this.taxToText = thirdEdit;
        // matchSpinner and titleSpinner are one spinner, so a selection read through either name
        // is the same selection.
        this.matchSpinner = spinner;
        this.titleSpinner = spinner;
        this.messageText = firstLabel;
        // Every home-only field is null here, so on the search screen rootLayout, recyclerView and
        // the others give null.
        this.rootLayout = null;
        this.sortChip = null;
        this.keywordText = null;
        this.dateRangeText = null;
        this.amountRangeText = null;
        this.tagsText = null;
        this.chipGroupFilter = null;
        this.fab = null;
        this.summaryLayout = null;
        this.progressIndicator = null;
        this.recyclerView = null;
        this.emptyView = null;
        this.noResultsView = null;
        this.countText = null;
        this.totalText = null;
    }
}
