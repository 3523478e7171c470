package com.evlera.billcalculator3.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import binding.DetailContentBinding
import com.evlera.billcalculator3.room.entities.TxnItem
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import app.detail.ui.ConfirmDiscardDialogFragment
import app.detail.ui.ConfirmDiscardListener
import app.detail.ui.CurrencyListener
import app.detail.ui.DetailMenuProvider
import app.detail.ui.EditTitleListener
import detail.HelpDialog
import app.detail.ui.ItemSwipeCallback
import app.detail.ui.TxnItemAdapter
import app.detail.ui.TxnViewModel
import footer.DetailBindings
import header.HeaderBinding
import app.bill.util.DateFormatter
import app.bill.util.TxnWithItems
import pdf.PdfWebChromeClient
import store.ItemEntry
import store.PreferenceStore
import java.io.File
import java.io.IOException

class DetailFragmentV2 : Fragment(), CurrencyListener, EditTitleListener, ConfirmDiscardListener {

    private var _mainBinding: DetailContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val mainBinding get() = _mainBinding!!
    private lateinit var headerBinding: HeaderBinding
    private lateinit var footerBinding: DetailBindings
    private lateinit var itemsAdapter: TxnItemAdapter
    private val settings: PreferenceStore by lazy {
        PreferenceStore(requireContext())
    }
    private val isNew: Boolean by lazy {
        DetailFragmentV2Args.fromBundle(requireArguments()).isNew
    }
    private val viewModel: TxnViewModel by viewModels {
        TxnViewModel.Factory(requireActivity().application)
    }
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started. A denied permission does nothing, with no message and no export.
     */
    private val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) exportPdf { viewPdf(it) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // main
        _mainBinding = DetailContentBinding.inflate(inflater, container, false)
        // header
        headerBinding = HeaderBinding.inflate(inflater, container, false)
        // footer
        footerBinding = DetailBindings.inflate(inflater, container, false)
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the help dialog is not shown again. The stored flag keeps it from showing
        // on any later visit either.
        if (savedInstanceState == null) {
            // show help once.
            if (!settings.isHelpShown) {
                HelpDialog().show(childFragmentManager, "help")
                settings.isHelpShown = true
            }
        }
        // the header is shown as a single row above the items.
        val headerAdapter = BindingViewAdapter(headerBinding)
        // add the items adapter.
        itemsAdapter = TxnItemAdapter()
        // the footer is shown as a single row below the items.
        val footerAdapter = BindingViewAdapter(footerBinding)
        // combine RV adapters.
        val concatAdapter = ConcatAdapter(headerAdapter, itemsAdapter, footerAdapter)
        // bind to the recycler view.
        mainBinding.recyclerView.adapter = concatAdapter

        // apply compact settings
        applyCompactMode(settings.isCompact)

        // toggle compact mode.
        headerBinding.btnCompact.setOnClickListener {
            // The toggled value is stored before it is applied, so a recreated view reads the same
            // mode.
            val compact = !settings.isCompact
            settings.isCompact = compact
            applyCompactMode(compact)
        }

        // The menu is tied to the view lifecycle. It is shown only while resumed and is removed
        // with the view.
        requireActivity().run {
            addMenuProvider(
                DetailMenuProvider(this@DetailFragmentV2, this),
                viewLifecycleOwner, Lifecycle.State.RESUMED
            )
        }

        // validate before going back.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is always enabled, so every system back press goes through
                // handleBack instead of popping directly.
                override fun handleOnBackPressed() {
                    handleBack()
                }
            }
        )

        // Every metadata emission reapplies the title, the date and time buttons, and the currency
        // labels.
        viewModel.metaData.observe(viewLifecycleOwner) { txn ->
            headerBinding.tvTitle.text = txn.name
            showSummary(txn.billDate)
            onCurrency(txn.currency, txn.dp)
        }

        // switch from the title text to the title editor.
        headerBinding.tvTitle.setOnClickListener {
            headerBinding.tvTitle.visibility = View.GONE
            headerBinding.etTitle.visibility = View.VISIBLE
            headerBinding.etTitle.requestFocus()
        }

        headerBinding.tvTitle.visibility = if (isNew) View.VISIBLE else View.GONE
        headerBinding.etTitle.visibility = if (isNew) View.GONE else View.VISIBLE

        // title edit text changed.
        headerBinding.etTitle.doAfterTextChanged {
            viewModel.setTitle(it.toString())
        }

        // date on click.
        headerBinding.btnDate.setOnClickListener {
            // show date picker.
            showDatePicker()
        }

        // time on click.
        headerBinding.btnTime.setOnClickListener {
            // show time picker.
            showCurrentTimePicker()
        }

        // notes text changed.
        headerBinding.etNotes.doAfterTextChanged {
            viewModel.setNotes(it.toString())
        }

        // item swipe helper callback.
        val itemSwipeCallback = ItemSwipeCallback(itemsAdapter)
        // attach swipe helper to the recycler view.
        ItemTouchHelper(itemSwipeCallback).attachToRecyclerView(mainBinding.recyclerView)

        // add click listeners.
        itemsAdapter.apply {
            onItemChanged = { entry ->
                viewModel.updateItem(entry)
            }
            // The view model is updated before the adapter is told about the removal. The position
            // is the one the adapter reports, so it indexes the item list and not the concat list.
            onItemRemoved = { position ->
                viewModel.removeItemAt(position)
                notifyItemRemoved(position)
            }
            onItemCalculate = { entry ->
                viewModel.calculateItem(entry)
            }
            onItemChecked = { entry ->
                viewModel.updateItem(entry)
            }
            onItemAddClick = {
                addNewItem()
            }
            viewModel.itemsLiveData.observe(viewLifecycleOwner) {
                submitList(it)
            }
        }

        // tax rate text changed.
        footerBinding.extraSection.etExtra.doAfterTextChanged {
            viewModel.setTaxRate(it.toString())
        }

        viewModel.taxCurrencyLiveData.observe(viewLifecycleOwner) {
            footerBinding.extraSection.tvExtra.text = it.toString()
        }

        // roundings text changed.
        footerBinding.roundingSection.etRoundings.doAfterTextChanged {
            viewModel.setRounding(it.toString())
        }

        viewModel.roundingCurrencyLiveData.observe(viewLifecycleOwner) {
            footerBinding.roundingSection.tvRoundings.text = it.toString()
        }

        viewModel.subtotalCurrencyLiveData.observe(viewLifecycleOwner) {
            footerBinding.tvSubtotal.text = it.toString()
        }

        viewModel.grandTotalCurrencyLiveData.observe(viewLifecycleOwner) {
            mainBinding.summary.tvTotal.text = it.toString()
        }

        // add a new item.
        mainBinding.fabAdd.setOnClickListener {
            addNewItem()
        }

        mainBinding.clContainer.visibility = View.GONE

        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            mainBinding.progressIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    // items section.
    fun addNewItem() {
        // Does nothing while the item list has not loaded yet. The new id is one above the largest
        // existing id: ids 0, 3 and 5 give 6, and an empty list gives 0. Gaps left by removed
        // items are never refilled.
        viewModel.itemsLiveData.value?.let { list ->
            // get the new index
            val id = if (list.isEmpty()) DEFAULT_INDEX.toLong() else list.maxOf { it.id + 1L }
            // get the new item
            val item = TxnItem.getNewItem()
            // create a new list of items..
            val newList = list + ItemEntry(id, item, false)
            // set the new item list.
            viewModel.updateItems(newList)
        }
    }

    // transaction date and time feature.
    private fun showCurrentTimePicker() {
        MaterialTimePicker.Builder().build().run {
            show(childFragmentManager, "TAG_TIME_PICKER")
            addOnPositiveButtonClickListener {
                // generate the new date object.
                viewModel.metaData.value?.let {
                    // hour and minute are read from the picker, which is the receiver of run.
                    val newDate = it.billDate.withTime(hour, minute)
                    viewModel.updateMetaData(it.copy(billDate = newDate))
                    showSummary(newDate)
                }
            }
        }
    }

    private fun showDatePicker() {
        MaterialDatePicker.Builder.datePicker().build().run {
            show(childFragmentManager, "TAG_DATE_PICKER")
            addOnPositiveButtonClickListener { selection ->
                viewModel.metaData.value?.let { txn ->
                    val newDate = txn.billDate.withDate(selection)
                    viewModel.updateMetaData(txn.copy(billDate = newDate))
                    showSummary(newDate)
                }
            }
        }
    }

    fun showSummary(date: DateFormatter) {
        headerBinding.btnDate.text = date.dateForDetails(true)
        headerBinding.btnTime.text = date.formatTime(requireContext())
    }

    // pdf section.

    fun exportPdf(onExported: (Uri) -> Unit) {
        // convert table
        val metaData = viewModel.metaData.value
        val items = viewModel.itemsLiveData.value
        val grandTotal = viewModel.grandTotalCurrencyLiveData.value
        val subtotal = viewModel.subtotalCurrencyLiveData.value
        val tax = viewModel.taxCurrencyLiveData.value
        val taxRate = viewModel.taxRateLiveData.value
        val rounding = viewModel.roundingCurrencyLiveData.value

        // If any value is still missing, the export stops quietly and onExported is never called.
        if (metaData == null || items == null || grandTotal == null || subtotal == null || tax == null
            || taxRate == null || rounding == null
        ) return

        val currency = metaData.currency

        val details = buildString {
            append("<table width=\"100%\" border=\"1px solid black\">")
            append("<tr style=\"background:lightgrey\">")
            append("<th>#</th><th style='width:40%'>")
            append(resources.getString(2131886360))
            append("</th>")
            append("<th>")
            append(resources.getString(2131886382))
            append("</th>")
            append("<th>")
            append(resources.getString(2131886383) + " ($currency)")
            append("</th>")
            append("<th>")
            append(resources.getString(2131886410) + " ($currency)")
            append("</th>")
            append("</tr>")
            items.map { it.item }.forEachIndexed { i, txnItem ->
                val qty = txnItem.qty.ifEmpty { "1" }
                append("<tr>")
                append("<td style=\"text-align:right\">")
                // Row numbers start at 1, while the index starts at 0.
                append(i + 1)
                append("</td><td>")
                // The name and notes are HTML-encoded. The amounts and quantities are appended as
                // they are.
                append(TextUtils.htmlEncode(txnItem.name))
                append("</td>")
                append("<td style=\"text-align:right\">")
                append(qty)
                append("</td>")
                append("<td style=\"text-align:right\">")
                append(txnItem.rate)
                append("</td>")
                append("<td style=\"text-align:right\">")
                append(txnItem.calculatedResult)
                append("</td>")
                append("</tr>")
            }
            // An empty rate prints no percent at all. A rate of "7" prints "7%".
            val taxRt = if (taxRate.isEmpty()) "" else "$taxRate%"
            val taxAmountStr = if (tax.hasValue) tax.plainAmount else ""
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(2131886410),
                "</td><td style=\"text-align:right\">", subtotal,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(2131886205), taxRt,
                "</td><td style=\"text-align:right\">", taxAmountStr,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(2131886389).replace(":", ""),
                "</td><td style=\"text-align:right\">", rounding,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(2131886422),
                "</td><td style=\"text-align:right\">", grandTotal,
                "</td></tr>"
            )
            append("</table>")
        }

        val htmlBuilder = buildString {
            append("<html>")
            append("<style>th, td{margin-left:8px; margin-right:8px; padding-left:4px; padding-right:4px}</style>")
            append("<table><tr><td>")
            append(resources.getString(2131886360))
            append(":</td><td>")
            append(TextUtils.htmlEncode(metaData.name))
            append("</td></tr><tr><td>")
            append(resources.getString(2131886422))
            append(":</td><td>")
            // The symbol is written directly before the amount: "$" and "12.50" give "$12.50".
            append("$currency${metaData.calculatedTotal}")
            append("</td></tr><tr><td>")
            append(resources.getString(2131886427))
            append(":</td><td>")
            append(metaData.billDate.format("yyyy-MM-dd HH:mm"))
            append("</td></tr><tr><td>")
            append(resources.getString(2131886369))
            append(":</td><td>")
            append(TextUtils.htmlEncode(metaData.notes))
            append("</td></tr></table><br>")
            append(details)
            append("</html>")
        }

        // For a name "Lunch", this gives "Lunch_" followed by a 14-digit timestamp and ".pdf".
        val filename = "${metaData.name}_${DateFormatter().format("yyyyMMddHHmmss")}.pdf"

        var file: Uri? = null
        try {
            // A missing downloads directory is turned into an IOException, so it takes the same
            // snackbar path as a failed mkdirs.
            val dirs = getDownloadDir() ?: throw IOException()
            val subDirs =
                "${dirs.absolutePath}${File.separator}${requireContext().getString(2131886126).replace(" ", "")}"
            val pathFile = "$subDirs${File.separator}$filename"
            val path = File(subDirs)
            // This check also matters on Q and above, because getDownloadDir has just deleted the
            // directory.
            if (!path.exists()) {
                val created = path.mkdirs()
                if (!created) throw IOException(
                    requireContext().resources.getString(
                        2131886155,
                        subDirs
                    )
                )
            }
            // A file Uri is used only to carry the path. It is converted back to a File for
            // printing, and the shared Uri comes from FileProvider.
            file = Uri.fromFile(File(pathFile))
        } catch (io: IOException) {
            Log.w("DetailFragment", "Export pdf error: ${io.message}")
            showSnackbar(io.message ?: "")
        }

        if (file != null) {
            val outputFile = file.toFile()
            val context = requireContext()
            // The authority must match the one declared for the FileProvider, or getUriForFile
            // throws.
            val onGenerated: (File) -> Unit = { pdf ->
                onExported(
                    FileProvider.getUriForFile(
                        requireContext(), "${requireContext().packageName}.provider", pdf
                    )
                )
            }
            try {
                // the html is rendered off screen and printed to the file once loaded.
                val pdfWebView = WebView(context)
                // safeBrowsingEnabled exists only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pdfWebView.settings.safeBrowsingEnabled = false
                }
                // The job name only has to be a string, so a random value is used.
                val jobName = Math.random().toString()
                // Prints A4 at 600 dpi with no minimum margins. Spacing comes from the HTML
                // styles.
                val attributes = PrintAttributes.Builder().apply {
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    setResolution(PrintAttributes.Resolution("pdf", "print", 600, 600))
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                }.build()
                // The overload that takes a job name exists from API 21.
                val printAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pdfWebView.createPrintDocumentAdapter(jobName)
                } else {
                    pdfWebView.createPrintDocumentAdapter()
                }
                pdfWebView.webChromeClient =
                    PdfWebChromeClient(pdfWebView, attributes, printAdapter, outputFile, onGenerated)
                // A null base URL means the content has no origin to load relative resources from.
                // UTF-8 keeps non-ASCII names intact.
                pdfWebView.loadDataWithBaseURL(null, htmlBuilder, "text/html", "utf-8", null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getDownloadDir(): File? {
        // From Q onwards, the app-specific downloads directory is used, which needs no storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // delete the previous exports.
            return dir?.apply {
                // deleteRecursively removes the directory itself along with every earlier export.
                // The returned File then points to a path that no longer exists until mkdirs runs.
                deleteRecursively()
            }
        }
        // Before Q, the shared public Downloads directory is used.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    private fun viewPdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // The viewer gets read access to the content Uri, and with NO_HISTORY the viewer does not
        // stay on the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(intent, getString(2131886203)))
    }

    private fun sharePdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "application/pdf"
        startActivity(intent)
    }

    private fun handleBack() {
        // Only existing transactions with edits ask for confirmation. New transactions are saved
        // in onPause instead.
        if (!isNew && viewModel.isChanged) {
            ConfirmDiscardDialogFragment().show(childFragmentManager, "confirm_discard")
        } else {
            findNavController().navigateUp()
        }
    }

    // callbacks

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold the destroyed view tree.
        _mainBinding = null
    }

    override fun onPause() {
        super.onPause()
        // Skipped during configuration changes, because the view model outlives them. The save
        // runs only when the screen is really paused or left.
        if (!requireActivity().isChangingConfigurations) {
            // Only new transactions are saved automatically. Edits to existing ones go through the
            // discard confirmation.
            if (isNew && viewModel.isChanged) {
                saveTransaction()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // listen again to a date picker restored after recreation.
        (childFragmentManager.findFragmentByTag("TAG_DATE_PICKER") as MaterialDatePicker<Long>?)
            ?.addOnPositiveButtonClickListener { selection ->
                viewModel.metaData.value?.let { txn ->
                    val newDate = txn.billDate.withDate(selection)
                    viewModel.updateMetaData(txn.copy(billDate = newDate))
                    showSummary(newDate)
                }
            }

        // listen again to a time picker restored after recreation.
        (childFragmentManager.findFragmentByTag("TAG_TIME_PICKER") as MaterialTimePicker?)
            ?.let { picker ->
                picker.addOnPositiveButtonClickListener {
                    viewModel.metaData.value?.let {
                        // new date object.
                        val newDate = it.billDate.withTime(picker.hour, picker.minute)
                        viewModel.updateMetaData(it.copy(billDate = newDate))
                        showSummary(newDate)
                    }
                }
            }
    }

    override fun onCurrency(symbol: String, dp: Int) {
        // Changes the current metadata object in place. This does nothing before the metadata has
        // loaded.
        viewModel.metaData.value?.also {
            it.currency = symbol
            it.dp = dp
            // new currency.
            itemsAdapter.curr = symbol
            itemsAdapter.dp = dp
            // Redraws every item row so that the new symbol and decimal places take effect.
            itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)
            // These labels are formatted with the symbol, and they replace whatever the amount
            // observers last wrote there.
            footerBinding.roundingSection.tvRoundings.text = getString(2131886390, symbol)
            footerBinding.tvSubtotal.text = getString(2131886411, symbol)
            mainBinding.summary.tvTotal.text = getString(2131886426, symbol)
            headerBinding.itemsHeader.tvRate.text = getString(2131886385, symbol)
            headerBinding.itemsHeader.tvLabel.text = getString(2131886124, symbol)
        }
    }

    fun saveTransaction() {
        val metaData = viewModel.metaData.value
        val items = viewModel.itemsLiveData.value?.map { it.item }
        val grandTotal = viewModel.grandTotalCurrencyLiveData.value
        val taxRate = viewModel.taxRateLiveData.value
        val rounding = viewModel.roundingLiveData.value

        // Saves only once all of these values exist, and shows the toast only when it does save.
        if (metaData != null && items != null && grandTotal != null
            && taxRate != null && rounding != null
        ) {
            viewModel.updateTxnMetaData(
                TxnWithItems(metaData, items)
            )
            Toast.makeText(
                requireContext(),
                getString(2131886158), Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun applyCompactMode(compact: Boolean) {
        // The button icon shows which mode is current.
        val icon = when (compact) {
            true -> 2131230857
            else -> 2131230858
        }
        headerBinding.btnCompact.setIconResource(icon)

        itemsAdapter.isCompactView = compact
        // Rebinds every row so each one picks up the new layout flag.
        itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)

        headerBinding.flCompactHeader.visibility = if (compact) View.VISIBLE else View.GONE

        // label columns take a different share of the width in compact mode.
        arrayOf<TextView>(
            footerBinding.tvLabel, footerBinding.extraSection.tvLabel,
            footerBinding.roundingSection.tvLabel, mainBinding.summary.tvTotalLabel,
        ).forEach {
            // The two resources hold the width share for each mode.
            val percent = when (compact) {
                true -> 2131165990
                else -> 2131165346
            }
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            val value = TypedValue()
            // Resolves the resource reference. value.float is the fraction of the parent width, in
            // the range 0 to 1, that matchConstraintPercentWidth expects.
            resources.getValue(percent, value, true)
            layoutParams.matchConstraintPercentWidth = value.float
            // Assigning the params back requests a new layout with the changed width.
            it.layoutParams = layoutParams
        }
    }

    fun showSnackbar(s: String) {
        Snackbar.make(mainBinding.clContainer, s, Snackbar.LENGTH_LONG).show()
    }

}
