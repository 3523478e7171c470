/*
 * Edits the search criteria for the home list. searchViewModel starts from the current criteria's
 * dates and currency and holds the picked dates while the form is open; the text fields are
 * prefilled from the shared HomeViewModel's criteria. Dates come back from MaterialDatePicker
 * dialogs that are looked up by tag, and onStart reattaches their listeners after the fragment
 * manager restores them. applyCriteria checks both ranges, builds a SearchCriteria from the form,
 * writes it to the shared view model and navigates back.
 */
package com.evlera.billcalculator3.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.SearchBinding
import app.batch.HomeViewModel
import app.batch.SearchClickListener
import app.batch.SearchCriteria
import app.batch.SearchFormBinder
import app.batch.SearchViewModel
import app.bill.util.DateFormatter
import app.bill.util.Money
import com.evlera.billcalculator3.R
import androidx.viewbinding.ViewBindings
import watchers.SpinnerHelper
import watchers.TextWatcherHelper
import java.util.Calendar
import java.util.TimeZone

class SearchFragmentV2 : Fragment() {

    /**
     * Set only by a successful onCreateView; onViewCreated and applyCriteria dereference it with
     * !!.
     */
    @JvmField var binding: SearchBinding? = null
    /**
     * Scoped to the mobile_navigation graph, so this is the same instance the home screen
     * observes.
     */
    val viewModel: HomeViewModel by navGraphViewModels(R.id.mobile_navigation)
    val searchViewModel: SearchViewModel by viewModels(
        // The form starts from the current criteria's dates and currency.
        factoryProducer = { viewModelFactory { initializer { (viewModel.stateData.value as SearchCriteria?).let { SearchViewModel(it?.dateFrom, it?.dateTo, it?.currencySymbol) } } } }
    )

    /**
     * Uses the same lookup pattern as the home screen: missingId always names the view being
     * searched for when a lookup returns null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        // Bind the required views, remembering which one is looked up in case it is missing
        var missingId = R.id.search_chip_1
        run lookup@{
            val firstChip = ViewBindings.findChildViewById<Chip>(view, R.id.search_chip_1) ?: return@lookup
            missingId = R.id.search_chip_2
            val secondChip = ViewBindings.findChildViewById<Chip>(view, R.id.search_chip_2) ?: return@lookup
            missingId = R.id.search_chip_3
            val thirdChip = ViewBindings.findChildViewById<Chip>(view, R.id.search_chip_3) ?: return@lookup
            missingId = R.id.search_chip_4
            val fourthChip = ViewBindings.findChildViewById<Chip>(view, R.id.search_chip_4) ?: return@lookup
            missingId = R.id.search_edit_1
            val firstEdit = ViewBindings.findChildViewById<EditText>(view, R.id.search_edit_1) ?: return@lookup
            missingId = R.id.search_items_edit
            val itemsEdit = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.search_items_edit) ?: return@lookup
            missingId = R.id.search_edit_2
            val secondEdit = ViewBindings.findChildViewById<EditText>(view, R.id.search_edit_2) ?: return@lookup
            missingId = R.id.search_edit_3
            val thirdEdit = ViewBindings.findChildViewById<EditText>(view, R.id.search_edit_3) ?: return@lookup
            missingId = R.id.search_icon_1
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.search_icon_1) ?: return@lookup
            missingId = R.id.search_icon_2
            val secondIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.search_icon_2) ?: return@lookup
            missingId = R.id.search_chip_scroll
            // This view is only checked for presence; it is not kept in the binding.
            ViewBindings.findChildViewById<HorizontalScrollView>(view, R.id.search_chip_scroll) ?: return@lookup
            missingId = R.id.search_chip_row
            val chipRow = ViewBindings.findChildViewById<LinearLayout>(view, R.id.search_chip_row) ?: return@lookup
            missingId = R.id.search_spinner
            val spinner = ViewBindings.findChildViewById<AppCompatSpinner>(view, R.id.search_spinner) ?: return@lookup
            missingId = R.id.search_items_layout
            val itemsLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.search_items_layout) ?: return@lookup
            missingId = R.id.search_label_1
            val firstLabel = ViewBindings.findChildViewById<TextView>(view, R.id.search_label_1) ?: return@lookup
            missingId = R.id.search_label_2
            val secondLabel = ViewBindings.findChildViewById<TextView>(view, R.id.search_label_2) ?: return@lookup
            // The cast requires the layout's root to be a ScrollView.
            val root = view as ScrollView
            binding = SearchBinding(root,
                firstChip,
                secondChip,
                thirdChip,
                fourthChip,
                firstEdit,
                itemsEdit,
                secondEdit,
                thirdEdit,
                firstIcon,
                secondIcon,
                chipRow,
                spinner,
                itemsLayout,
                firstLabel,
                secondLabel
            )
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() { // date pickers restored by the fragment manager need their listeners again
        super.onStart()
        // These tags must match the ones showDatePicker uses, or a restored picker gets no
        // listener.
        arrayOf("TAG_DATE_FROM_PICKER", "TAG_DATE_TO_PICKER").forEach { fragTag: String ->
            val picker: MaterialDatePicker<Long>? = childFragmentManager.findFragmentByTag(fragTag) as MaterialDatePicker<Long>?
            if (picker != null){
                // Cleared first, so a picker that outlived a stop keeps one listener.
                picker.clearOnPositiveButtonClickListeners()
                picker.addOnPositiveButtonClickListener(
                    MaterialPickerOnPositiveButtonClickListener<Long> { onDatePicked(fragTag, it) }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The menu provider is active only while RESUMED and is removed with the view.
        requireActivity().addMenuProvider(ScreenMenuProvider(this, 2), viewLifecycleOwner, Lifecycle.State.RESUMED)
        val binding = this.binding!!
        with(binding) {
            arrayOf(totalFromText, totalToText).forEach {
                it.addTextChangedListener(TextWatcherHelper(it, 1))
            }
            // Each new currency list is passed to SearchFormBinder with index 0.
            viewModel.currencies.observe(viewLifecycleOwner, Observer(SearchFormBinder(this@SearchFragmentV2, 0)))
            val sp = matchSpinner as AppCompatSpinner
            sp.onItemSelectedListener = SpinnerHelper(this@SearchFragmentV2, 3)
            arrayOf(taxFromText as EditText, taxToText as EditText).forEach {
                it.addTextChangedListener(TextWatcherHelper(this@SearchFragmentV2, 2))
            }
            // The from and to date LiveData drive binders 1 and 2, so every date picked through
            // onDatePicked shows up in the form.
            searchViewModel.fromDate.observe(viewLifecycleOwner, Observer(SearchFormBinder(this@SearchFragmentV2, 1)))
            searchViewModel.toDate.observe(viewLifecycleOwner, Observer(SearchFormBinder(this@SearchFragmentV2, 2)))
            // The form is prefilled only when the criteria are set; a null value leaves the fields
            // as inflated.
            val data = viewModel.stateData.value as SearchCriteria?
            data?.also{
                with(titleView as EditText){
                    setText(it.title)
                }
                // A null bound or a Money with no value becomes an empty field; otherwise the
                // field gets the plain amount.
                val amnt = it.totalFrom.run { if (this != null && hasValue) { plainAmount } else "" }
                (taxFromText as EditText).setText(amnt)
                val amnt2 = it.totalTo.run { if (this != null && hasValue) { plainAmount } else "" }
                (taxToText as EditText).setText(amnt2)
                (itemsText as TextInputEditText).setText(it.containsItems.joinToString("\n"))
            }

            // Both from chips share index 0 and both to chips share index 1.
            val fromChips: Array<Chip> = arrayOf(fromChip, fromExtraChip)
            fromChips.forEach { chip ->
                chip.setOnClickListener(SearchClickListener(this@SearchFragmentV2, 0))
            }
            val toChips: Array<Chip> = arrayOf(toChip, toExtraChip)
            toChips.forEach { chip ->
                chip.setOnClickListener(SearchClickListener(this@SearchFragmentV2, 1))
            }
            // Only fromChip and toChip get close-icon listeners.
            with(fromChip) {
                setOnCloseIconClickListener(SearchClickListener(this@SearchFragmentV2, 2))
            }

            with(toChip) {
                setOnCloseIconClickListener(SearchClickListener(this@SearchFragmentV2, 3))
            }
        }
    }

    /**
     * Opens a from or to picker with the given day preselected and sends a confirmed pick to
     * onDatePicked under the matching tag.
     */
    fun showDatePicker(date: DateFormatter?, fromDate: Boolean){
        val picker =  MaterialDatePicker.Builder.datePicker()
        val titleText = if (fromDate) R.string.select_date_from else R.string.select_date_to
        picker.setTitleText(titleText)
        // The local day's year, month and day are copied into a UTC calendar, because the picker
        // reads its selection as a UTC instant. Only the date fields are set. A null date gives a
        // null selection.
        val dateLong = date?.run {
            val instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            instance.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            instance.timeInMillis
        }
        picker.setSelection(dateLong)
        val picker2 = picker.build()
        // The tag is used twice: onStart finds a restored picker by it, and onDatePicked uses it
        // to choose between the from and to dates.
        val TAG = if (fromDate) "TAG_DATE_FROM_PICKER" else "TAG_DATE_TO_PICKER"
        picker2.show(childFragmentManager, TAG)
        // This listener is lost if the picker is recreated; onStart adds it again in that case.
        picker2.addOnPositiveButtonClickListener(
            MaterialPickerOnPositiveButtonClickListener<Long> { onDatePicked(TAG, it) }
        )
    }

    /**
     * The picker gives the picked day's UTC midnight; the criteria get that calendar day at local
     * midnight. The from picker's tag sets the start date, any other the end date.
     */
    fun onDatePicked(tag: String, selection: Long) {
        // The selection is read in UTC so the day fields match the day the user picked.
        val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }
        val date = DateFormatter()
        // Clearing zeroes the time fields, so the date stands at local midnight. For example, a
        // pick of 5 March at UTC midnight becomes 5 March 00:00 local time.
        date.calendar.clear()
        date.calendar.set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH))
        if (tag == "TAG_DATE_FROM_PICKER") searchViewModel.fromDate.value = date else searchViewModel.toDate.value = date
    }

    /**
     * Writes the form as the new criteria and returns to the list. A range whose start lies after
     * its end is refused with a message.
     */
    fun applyCriteria() {
        val binding = this.binding!!
        // A field whose parsed Money has no value gives null, which means no bound on that side.
        val totalFrom = Money(binding.totalFromText.text.toString()).takeIf { it.hasValue }
        val totalTo = Money(binding.totalToText.text.toString()).takeIf { it.hasValue }
        val dateFrom = searchViewModel.fromDate.value
        val dateTo = searchViewModel.toDate.value
        // The checks use strict comparison, so equal bounds pass. A total range of 50 to 20, or a
        // from date later than the to date, shows the message and writes nothing.
        if ((totalFrom != null && totalTo != null && totalFrom.amount > totalTo.amount) ||
            (dateFrom != null && dateTo != null && dateFrom.calendar.after(dateTo.calendar))) {
            binding.messageText.setText(R.string.search_range_order)
            return
        }
        // Each line is trimmed and blank lines are dropped. For example, "milk\n\n bread " gives
        // [milk, bread].
        val items = binding.itemsText.text.toString().lines().map { it.trim() }.filter { it.isNotEmpty() }
        // isTable is carried over from the current criteria, or false if there are none. A null
        // currency is stored as an empty string.
        val current = viewModel.stateData.value as SearchCriteria?
        viewModel.stateSource.value = SearchCriteria(binding.titleView.text.toString().trim(), searchViewModel.currency ?: "",
            totalFrom, totalTo, dateFrom, dateTo, current?.isTable ?: false, items)
        // Navigation happens only after the new criteria have been written.
        findNavController().navigateUp()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
