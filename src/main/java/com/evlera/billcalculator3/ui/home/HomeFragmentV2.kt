/*
 * Shows the bill list on the home screen. onCreateView inflates the layout and binds each required
 * view into a SearchBinding, throwing if one is absent. onViewCreated then sets up the
 * RecyclerView with dividers and a sticky-header adapter, wires the FAB and chips to
 * HomeClickListener through index codes, and observes the nav-graph-scoped HomeViewModel through
 * HomeUiUpdater. The selection-mode flag lives in the view model, so it is replayed when the view
 * is recreated. Dialog callbacks either write the sort option to the view model or open the edit
 * dialog.
 */
package com.evlera.billcalculator3.ui.home

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.BillItemCallback
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import databinding.SearchBinding
import com.google.android.material.divider.MaterialDividerItemDecoration as ListDivider
import app.decoration.StickyHeaderDecoration
import app.batch.TxnStickyAdapter as BillAdapter
import app.batch.ConfirmDeleteDialogFragment.Listener as ConfirmDeleteListener
import app.batch.HomeActionModeCallback
import app.batch.HomeClickListener
import app.batch.HomeUiUpdater
import app.batch.HomeViewModel
import app.batch.NameDialogFragment.Listener as NameListener
import app.batch.SortDialogFragment.Listener as SortListener
import settings.PreferenceStore
import androidx.viewbinding.ViewBindings
import java.util.ArrayList
import java.util.HashSet

class HomeFragmentV2 : Fragment(), SortListener, ConfirmDeleteListener, NameListener {


    /**
     * Set only by a successful onCreateView. onViewCreated and startSelectionMode dereference it
     * with !!, so both need that call to have run first.
     */
    @JvmField var binding: SearchBinding? = null

    /**
     * Scoped to the mobile_navigation graph, so SearchFragmentV2 gets this same instance.
     */
    val viewModel: HomeViewModel by navGraphViewModels(R.id.mobile_navigation)

    /**
     * Non-null while the contextual action bar is shown; startSelectionMode reuses it instead of
     * starting a second one.
     */
    @JvmField var actionMode: ActionMode? = null
    /**
     * Lazy, so requireContext is first called on access, when the fragment is attached.
     */
    @JvmField val preferencesLazy = lazy { PreferenceStore(requireContext()) }

    /**
     * Assigned in onViewCreated before startSelectionMode can run there; calling
     * startSelectionMode earlier throws.
     */
    lateinit var adapter: BillAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Tied to the view lifecycle, so the menu is shown only while RESUMED and is removed with
        // the view.
        requireActivity().addMenuProvider(
            ScreenMenuProvider(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED
        )
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Bind the required views, remembering which one is looked up in case it is missing
        var missingId = R.id.home_divider
        // Each step sets missingId before its lookup, so a null result leaves the block holding
        // the absent view's id. On success the function returns from inside the block.
        run lookup@{
            val divider = ViewBindings.findChildViewById<MaterialDivider>(view, R.id.home_divider) ?: return@lookup
            missingId = R.id.home_chip_1
            val firstChip = ViewBindings.findChildViewById<Chip>(view, R.id.home_chip_1) ?: return@lookup
            missingId = R.id.home_chip_2
            val secondChip = ViewBindings.findChildViewById<Chip>(view, R.id.home_chip_2) ?: return@lookup
            missingId = R.id.home_chip_3
            val thirdChip = ViewBindings.findChildViewById<Chip>(view, R.id.home_chip_3) ?: return@lookup
            missingId = R.id.home_chip_group
            val chipGroup = ViewBindings.findChildViewById<ChipGroup>(view, R.id.home_chip_group) ?: return@lookup
            missingId = R.id.home_chip_4
            val fourthChip = ViewBindings.findChildViewById<Chip>(view, R.id.home_chip_4) ?: return@lookup
            missingId = R.id.home_chip_5
            val fifthChip = ViewBindings.findChildViewById<Chip>(view, R.id.home_chip_5) ?: return@lookup
            missingId = R.id.home_fab
            val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.home_fab) ?: return@lookup
            missingId = R.id.home_chip_scroll
            // This view is only checked for presence; it is not kept in the binding.
            ViewBindings.findChildViewById<HorizontalScrollView>(view, R.id.home_chip_scroll) ?: return@lookup
            missingId = R.id.home_content
            val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.home_content) ?: return@lookup
            missingId = R.id.home_progress
            val progressIndicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.home_progress) ?: return@lookup
            missingId = R.id.home_list
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.home_list) ?: return@lookup
            missingId = R.id.home_label_1
            val firstLabel = ViewBindings.findChildViewById<TextView>(view, R.id.home_label_1) ?: return@lookup
            missingId = R.id.home_label_2
            val secondLabel = ViewBindings.findChildViewById<TextView>(view, R.id.home_label_2) ?: return@lookup
            missingId = R.id.home_label_3
            val thirdLabel = ViewBindings.findChildViewById<TextView>(view, R.id.home_label_3) ?: return@lookup
            missingId = R.id.home_label_4
            val fourthLabel = ViewBindings.findChildViewById<TextView>(view, R.id.home_label_4) ?: return@lookup
            // The cast requires the layout's root to be a ConstraintLayout; any other root throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = SearchBinding(root,
                divider,
                firstChip,
                secondChip,
                thirdChip,
                chipGroup,
                fourthChip,
                fifthChip,
                addButton,
                contentLayout,
                progressIndicator,
                list,
                firstLabel,
                secondLabel,
                thirdLabel,
                fourthLabel
            )
            return root
        }
        // Reached only when a lookup returned null. For example, if home_chip_3 is absent,
        // missingId is home_chip_3 and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        with(binding) {
            (fab as FloatingActionButton).setOnClickListener(HomeClickListener(this@HomeFragmentV2, 0))
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            val list = recyclerView as RecyclerView
            list.layoutManager = layoutManager
            val dividerItemDecoration = ListDivider(requireContext(), layoutManager.orientation)
            // The same inset is applied on both sides, and the row after the last item gets no
            // divider.
            dividerItemDecoration.dividerInsetStart = requireContext().resources.getDimensionPixelOffset(R.dimen.list_divider_inset)
            dividerItemDecoration.dividerInsetEnd = requireContext().resources.getDimensionPixelOffset(R.dimen.list_divider_inset)
            dividerItemDecoration.isLastItemDecorated = false
            list.addItemDecoration(dividerItemDecoration)
            val billAdapter = BillAdapter()
            billAdapter.listener = BillItemCallback(this@HomeFragmentV2)
            adapter = billAdapter
            // RecyclerView runs decorations in the order they are added, so this one draws after
            // the divider.
            list.addItemDecoration(StickyHeaderDecoration(adapter))
            list.adapter = adapter
            // Replays a selection mode that was active before the view was recreated. It must
            // follow the adapter assignment, because startSelectionMode uses the adapter.
            if (viewModel.selectionMode) startSelectionMode()
            viewModel.uiState.observe(viewLifecycleOwner,
                Observer(HomeUiUpdater(this@HomeFragmentV2, 1))
            )
            (titleView as Chip).setOnClickListener(HomeClickListener(this@HomeFragmentV2, 1))
            viewModel.sortOption.observe(viewLifecycleOwner,
                Observer(HomeUiUpdater(this@HomeFragmentV2, 2)))
            // These four chips are made non-checkable, so a tap runs the listener without toggling
            // a checked state.
            val criteriaChips = arrayOf(toExtraChip, toChip, fromChip, fromExtraChip)
            criteriaChips.forEach { chip ->
                chip.isCheckable = false
                chip.setOnClickListener(HomeClickListener(this@HomeFragmentV2, 2))
            }
            // Each chip's close icon gets its own index, 3 to 6, so the updater can tell which
            // criterion was removed.
            with(toExtraChip) {
                setOnCloseIconClickListener(HomeClickListener(this@HomeFragmentV2, 3))
            }
            with(toChip) {
                setOnCloseIconClickListener(HomeClickListener(this@HomeFragmentV2, 4))
            }
            with(fromChip) {
                setOnCloseIconClickListener(HomeClickListener(this@HomeFragmentV2, 5))
            }
            with(fromExtraChip) {
                setOnCloseIconClickListener(HomeClickListener(this@HomeFragmentV2, 6))
            }
            // Each change of the criteria state goes to HomeUiUpdater with index 0.
            viewModel.stateData.observe(viewLifecycleOwner, Observer(HomeUiUpdater(this@HomeFragmentV2, 0)))
        }
    }

    /**
     * An id of 0 marks a new bill, so isNew is true. For example, openBill(0L, "Lunch") sends
     * isNew=true and KEY_NEW_NAME "Lunch" to the edit_dialog destination.
     */
    fun openBill(id: Long, newName: String) {
        val bundle = Bundle().apply {
            putLong("KEY_ID",id)
            putString("KEY_NEW_NAME",newName)
            putBoolean("isNew", id == 0L)
        }
        findNavController().navigate(R.id.edit_dialog, bundle)
    }

    /**
     * A name from the name dialog always opens a new bill, because the id passed is 0.
     */
    override fun onNameChanged(name: String) = openBill(0L, name)

    override fun onSortChanged(mode: Int) {
        // Setting the value notifies the sortOption observer registered in onViewCreated.
        viewModel.sortOption.value = mode
    }

    // The confirm dialog's ConfirmActionListener deletes the bills and ends the selection mode.
    override fun onDeleted(ids: LongArray) = Unit


    fun startSelectionMode() {
        // Start the CAB using the ActionMode.Callback
        actionMode = actionMode?.apply { invalidate() } ?: requireActivity().startActionMode(HomeActionModeCallback(this))
        // Stored in the view model so onViewCreated can restore the mode after recreation.
        viewModel.selectionMode = true
        adapter.showChecks = true
        with(binding!!) {
            (fab as FloatingActionButton).visibility = View.GONE
            // Every row is notified with a null payload, so each one rebinds fully and picks up
            // showChecks.
            with(adapter) { notifyItemRangeChanged(0,currentList.size,null) }
        }
    }

    companion object {
        @JvmStatic
        fun formatSingleCurrencyTotal(v: HomeFragmentV2, list: ArrayList<TxnMetaData>): String? {
            val encounteredPairs = HashSet<Pair<String?, Int?>>() // Set to track unique currency/dp pairs
            val uniquePairs = ArrayList<TxnMetaData>() // List to hold TxnMetaData objects with unique currency/dp pairs
            for (txnMetaData in list) {
                val pair = Pair(txnMetaData.currency, txnMetaData.dp)
                if (encounteredPairs.add(pair)) { // Checks and adds pair in one step
                    uniquePairs.add(txnMetaData) // Add to unique list only if the pair wasn't already present
                }
            }
            if (uniquePairs.size == 1){
                val theCurrency = uniquePairs[0].currency
                val theDP = uniquePairs[0].dp
                // Each addition uses the shared dp, and the result is formatted with the shared
                // currency.
                return list.map(TxnMetaData::calculatedTotal).reduce { total, amount -> total.plus(amount, theDP) }.format(theCurrency)
            } else return null
        }
    }
}
