/*
 * Shows one bill for editing: a single list stacks a header row, the item rows and a footer row,
 * and the view model's live values fill all three while watchers and click listeners send edits
 * back. The bindings must exist before onViewCreated wires them, and the items adapter must exist
 * before applyCompactMode or onCurrencyConfirm touch it. Exporting turns the view model's current
 * values into an HTML table that an off-screen WebView prints to a PDF, or into CSV rows. A new
 * bill is saved when the screen pauses, while leaving a changed existing bill first asks whether
 * to discard the changes.
 */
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import binding.DetailContentBinding
import com.evlera.billcalculator3.room.entities.TxnItem
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.timepicker.MaterialTimePicker
import app.detail.ui.ConfirmDiscardDialogFragment
import app.detail.ui.CurrencyDialogFragment
import app.detail.ui.DateChangeListener
import app.detail.ui.DetailClickListener
import app.detail.ui.DetailFragmentLambda
import app.detail.ui.DetailMenuProvider
import app.detail.ui.DetailResultListener
import app.detail.ui.DetailViewModel
import app.detail.ui.DispatchingClickListener
import app.detail.ui.EditTitleDialogFragment
import app.detail.ui.FragmentProvider
import app.detail.ui.HelpDialog
import app.detail.ui.ItemSwipeCallback
import app.detail.ui.MetaTextWatcher
import app.detail.ui.TxnItemAdapter
import footer.FooterBinding
import header.HeaderBinding
import app.bill.util.DateFormatter
import app.bill.util.TxnWithItems
import app.detail.data.ItemEntry
import com.evlera.billcalculator3.R
import pdf.PdfWebChromeClient
import settings.PreferenceStore
import java.io.File
import java.io.IOException

/**
 * Also acts as the listener for the currency, title and discard dialogs, which call back into the
 * overrides below.
 */
class DetailFragmentV2 : Fragment(), CurrencyDialogFragment.Listener, EditTitleDialogFragment.Listener,
    ConfirmDiscardDialogFragment.Listener {

    /**
     * Holds the main binding only between onCreateView and onDestroyView; reading mainBinding
     * outside that window throws a NullPointerException.
     */
    private var _mainBinding: DetailContentBinding? = null
    val mainBinding get() = _mainBinding!!
    /**
     * Both are inflated in onCreateView, but they are not added to the main layout; they become
     * rows of the list in onViewCreated.
     */
    lateinit var headerBinding: HeaderBinding
    lateinit var footerBinding: FooterBinding
    /**
     * Assigned in onViewCreated, so any code that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemsAdapter: TxnItemAdapter
    /**
     * Lazy because a context exists only once the fragment is attached.
     */
    val settings: PreferenceStore by lazy {
        PreferenceStore(requireContext())
    }
    /**
     * Read from the navigation arguments on first use; requireArguments throws if the fragment was
     * created without any.
     */
    val isNew: Boolean by lazy {
        DetailFragmentV2Args.fromBundle(requireArguments()).isNew
    }
    /**
     * The factory object is cast to ViewModelProvider.Factory, so the cast fails at the first
     * access to viewModel if the object is of another type.
     */
    val viewModel: DetailViewModel by viewModels {
        FragmentProvider(this, 4).invoke() as ViewModelProvider.Factory
    }
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started. A granted permission runs the export the menu asked for; a denied one
     * shows a message.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), DetailResultListener(this)
    )

    companion object {
        // Used as the id of the first item added to an empty list.
        const val DEFAULT_INDEX = 0
    }

    /**
     * Only the main root is returned; the header and footer views are attached later by their list
     * adapters, which is why attachToRoot is false for all three.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // main
        _mainBinding = DetailContentBinding.inflate(inflater, container, false)
        // header
        headerBinding = HeaderBinding.inflate(inflater, container, false)
        // footer
        footerBinding = FooterBinding.inflate(inflater, container, false)
        return mainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null state means a first creation rather than a recreation after rotation or process
        // death, so the help check runs once per fresh opening.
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
            // For example, a stored true becomes false, is saved, and only then is applied to the
            // views.
            val compact = !settings.isCompact
            settings.isCompact = compact
            applyCompactMode(compact)
        }

        // Tied to the view lifecycle, the menu is shown only while the fragment is resumed and is
        // removed with the view.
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
                // Every back press is routed here, so the screen never closes without passing the
                // change check.
                override fun handleOnBackPressed() {
                    handleBack()
                }
            }
        )

        // Every metadata emission reapplies the title, the date and time buttons, the notes, extra
        // percent and roundings, and the currency labels, then shows the loaded content.
        viewModel.metaDataLive.observe(viewLifecycleOwner) { txn ->
            DetailFragmentLambda(this, 7).invoke(txn)
            DetailFragmentLambda(this, 4).invoke(true)
        }

        // edit the title in a dialog.
        headerBinding.tvTitle.setOnClickListener(DetailClickListener(this, 2))

        // A new bill shows the editable title field directly; an existing bill shows the title as
        // text that opens the edit dialog when tapped.
        headerBinding.tvTitle.visibility = if (isNew) View.GONE else View.VISIBLE
        headerBinding.etTitle.visibility = if (isNew) View.VISIBLE else View.GONE

        // title edit text changed.
        headerBinding.etTitle.addTextChangedListener(MetaTextWatcher(this, 0))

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
        headerBinding.etNotes.addTextChangedListener(MetaTextWatcher(this, 1))

        // item swipe helper callback.
        val itemSwipeCallback = ItemSwipeCallback(itemsAdapter)
        // attach swipe helper to the recycler view.
        ItemTouchHelper(itemSwipeCallback).attachToRecyclerView(mainBinding.recyclerView)

        // add the listeners for a finished drag, a typed last row and a changed line result.
        itemsAdapter.apply {
            // One listener instance serves all three roles, so the fragment receives each item
            // event through the same object.
            lastRowListener = DetailResultListener(this@DetailFragmentV2)
            subtotalListener = lastRowListener
            reorderListener = lastRowListener
            // Each emitted list is handed to submitList, which works out the row changes against
            // the list already shown.
            viewModel.sortedItemsLive.observe(viewLifecycleOwner) {
                submitList(it)
            }
        }

        // tax rate text changed.
        footerBinding.extraSection.etExtra.addTextChangedListener(MetaTextWatcher(this, 2))

        // The observers below keep the footer and summary amounts in step with the view model's
        // derived values.
        viewModel.extraAmountLive.observe(viewLifecycleOwner) {
            DetailFragmentLambda(this, 0).invoke(it)
        }

        // roundings text changed.
        footerBinding.roundingSection.etRoundings.addTextChangedListener(MetaTextWatcher(this, 3))

        viewModel.roundingsAmountLive.observe(viewLifecycleOwner) {
            DetailFragmentLambda(this, 1).invoke(it)
        }

        viewModel.subtotalLive.observe(viewLifecycleOwner) {
            DetailFragmentLambda(this, 2).invoke(it)
        }

        viewModel.displayTotalLive.observe(viewLifecycleOwner) {
            DetailFragmentLambda(this, 3).invoke(it)
        }

        // add a new item.
        mainBinding.fabAdd.setOnClickListener {
            addNewItem()
        }

        // Starts hidden, so the form is not shown empty before the metadata arrives.
        mainBinding.clContainer.visibility = View.GONE
    }

    // items section.
    fun addNewItem() {
        // Does nothing while the item list has not been loaded yet.
        viewModel.sortedItemsLive.value?.let { list ->
            // get the new index
            val id = if (list.isEmpty()) DEFAULT_INDEX.toLong() else list.maxOf { it.id + 1L }
            // get the new item
            val item = TxnItem.newItem
            // create a new list of items..
            val newList = list + ItemEntry(id, item, false)
            // set the new item list.
            viewModel.duplicateItems(newList)
        }
    }

    // transaction date and time feature.
    private fun showCurrentTimePicker() {
        // The picker is opened by running the click listener's code with the time button as the
        // clicked view.
        DetailClickListener(this, 4).onClick(headerBinding.btnTime)
    }

    private fun showDatePicker() {
        DetailClickListener(this, 3).onClick(headerBinding.btnDate)
    }

    fun showSummary(date: DateFormatter) {
        // Called with the bill's date to show the short date on one button and the time, formatted
        // with the context, on the other.
        headerBinding.btnDate.text = date.formatShortDate(true)
        headerBinding.btnTime.text = date.formatTime(requireContext())
    }

    // pdf section.

    fun exportPdf(onExported: (Uri) -> Unit) {
        // convert table
        val metaData = viewModel.metaDataLive.value
        // Collects every value the export needs at call time; the CSV branch hands the file Uri to
        // onExported, while the PDF branch prints the HTML and passes onExported a content Uri
        // once the PDF is written.
        val items = viewModel.sortedItemsLive.value
        val grandTotal = viewModel.displayTotalLive.value
        val subtotal = viewModel.subtotalLive.value
        val tax = viewModel.extraAmountLive.value
        val taxRate = viewModel.extraPercentLive.value
        val rounding = viewModel.roundingsAmountLive.value

        // If any value has not loaded, the export quietly does nothing: no file, no message.
        if (metaData == null || items == null || grandTotal == null || subtotal == null || tax == null
            || taxRate == null || rounding == null
        ) return

        val currency = metaData.currency

        // Builds a header row, one row per item and four summary rows; names are HTML-encoded,
        // while quantities and amounts are inserted as they are.
        val details = buildString {
            append("<table width=\"100%\" border=\"1px solid black\">")
            append("<tr style=\"background:lightgrey\">")
            append("<th>#</th><th style='width:40%'>")
            append(resources.getString(R.string.name))
            append("</th>")
            append("<th>")
            append(resources.getString(R.string.quantity))
            append("</th>")
            append("<th>")
            append(resources.getString(R.string.rate) + " ($currency)")
            append("</th>")
            append("<th>")
            append(resources.getString(R.string.subtotal) + " ($currency)")
            append("</th>")
            append("</tr>")
            items.map { it.item }.forEachIndexed { i, txnItem ->
                val qty = txnItem.qty.orEmpty().ifEmpty { "1" }
                append("<tr>")
                append("<td style=\"text-align:right\">")
                // Rows are numbered from 1, not from the list index.
                append(i + 1)
                append("</td><td>")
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
            // A rate of "8" is shown as "8%"; an empty rate leaves the cell empty rather than
            // showing "%".
            val taxRt = if (taxRate.isEmpty()) "" else "$taxRate%"
            val taxAmountStr = if (tax.hasValue) tax.plainAmount else ""
            // Summary rows leave the number column empty and let the label span the three middle
            // columns, so each amount sits in the subtotal column.
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(R.string.subtotal),
                "</td><td style=\"text-align:right\">", subtotal,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(R.string.extra_percent), taxRt,
                "</td><td style=\"text-align:right\">", taxAmountStr,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(R.string.roundings_label).replace(":", ""),
                "</td><td style=\"text-align:right\">", rounding,
                "</td></tr>"
            )
            append(
                "<tr><td></td><td colspan=\"3\">",
                resources.getString(R.string.total),
                "</td><td style=\"text-align:right\">", grandTotal,
                "</td></tr>"
            )
            append("</table>")
        }

        // Wraps the table in a page that first lists name, total, date and notes as label and
        // value pairs.
        val htmlBuilder = buildString {
            append("<html>")
            append("<style>th, td{margin-left:8px; margin-right:8px; padding-left:4px; padding-right:4px}</style>")
            append("<table><tr><td>")
            append(resources.getString(R.string.name))
            append(":</td><td>")
            append(TextUtils.htmlEncode(metaData.name))
            append("</td></tr><tr><td>")
            append(resources.getString(R.string.total))
            append(":</td><td>")
            // The symbol is placed directly before the total with no space, so "$" and "12.50"
            // read "$12.50".
            append("$currency${metaData.calculatedTotal}")
            append("</td></tr><tr><td>")
            append(resources.getString(R.string.date))
            append(":</td><td>")
            // Printed on a 24-hour clock, independent of the device's time format.
            append(metaData.billDate.formatWithPattern("yyyy-MM-dd HH:mm"))
            append("</td></tr><tr><td>")
            append(resources.getString(R.string.notes))
            append(":</td><td>")
            append(TextUtils.htmlEncode(metaData.notes))
            append("</td></tr></table><br>")
            append(details)
            append("</html>")
        }

        // For a name "Lunch", this gives "Lunch_" followed by a 14-digit timestamp and ".pdf" (".csv"
        // for a CSV export). A path separator in the name becomes "_", so the file stays in the folder.
        val extension = if (viewModel.exportAsCsv) "csv" else "pdf"
        val filename = "${metaData.name?.replace(File.separatorChar, '_')}_${DateFormatter().formatWithPattern("yyyyMMddHHmmss")}.$extension"

        // Stays null if the folder cannot be found or created, in which case neither export branch
        // runs.
        var file: Uri? = null
        try {
            // A missing folder throws an IOException with no message, so the snackbar then shows
            // an empty text.
            val dirs = getDownloadDir() ?: throw IOException()
            // Exports go into a subfolder named after the app with its spaces removed.
            val subDirs =
                "${dirs.absolutePath}${File.separator}${requireContext().getString(R.string.app_name).replace(" ", "")}"
            val pathFile = "$subDirs${File.separator}$filename"
            val path = File(subDirs)
            if (!path.exists()) {
                val created = path.mkdirs()
                if (!created) throw IOException(
                    requireContext().resources.getString(
                        R.string.error_create_folder,
                        subDirs
                    )
                )
            }
            // A file-scheme Uri, which lets toFile turn it back into a File below and in
            // writeCsvTo.
            file = Uri.fromFile(File(pathFile))
        } catch (io: IOException) {
            Log.w("DetailFragment", "Export pdf error: ${io.message}")
            showSnackbar(io.message ?: "")
        }

        // A CSV is written by onExported into the placed file.
        if (file != null && viewModel.exportAsCsv) {
            onExported(file)
        } else if (file != null) {
            val outputFile = file.toFile()
            val context = requireContext()
            // The printed file is passed on as a content Uri built by FileProvider with the
            // authority packageName plus ".provider", so other apps can open it through a read
            // grant.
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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pdfWebView.settings.safeBrowsingEnabled = false
                }
                // Print jobs need a name, and a random number string is used.
                val jobName = Math.random().toString()
                // Prints on A4 at 600 by 600 dpi with no margins, so the page layout is left to
                // the HTML and its styles.
                val attributes = PrintAttributes.Builder().apply {
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    setResolution(PrintAttributes.Resolution("pdf", "print", 600, 600))
                    setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                }.build()
                // The overload taking a job name exists only from API 21.
                val printAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    pdfWebView.createPrintDocumentAdapter(jobName)
                } else {
                    pdfWebView.createPrintDocumentAdapter()
                }
                // The client is set before loading, so it receives this page's load progress and
                // can start printing to the output file once the page is ready.
                pdfWebView.webChromeClient =
                    PdfWebChromeClient(pdfWebView, attributes, printAdapter, outputFile, onGenerated)
                // With a null base URL the page loads nothing besides this string.
                pdfWebView.loadDataWithBaseURL(null, htmlBuilder, "text/html", "utf-8", null)
            } catch (e: Exception) {
                // Any failure here is only logged; the user gets no message and onExported is
                // never called.
                e.printStackTrace()
            }
        }
    }

    fun getDownloadDir(): File? {
        // From Android 10 the app's own Downloads folder is used, and deleteRecursively removes
        // that folder with its contents; exportPdf's mkdirs then creates it again along with the
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // delete the previous exports.
            return dir?.apply {
                deleteRecursively()
            }
        }
        // On older versions the shared public Downloads folder is used, and nothing in it is
        // deleted.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    }

    fun viewPdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // NO_HISTORY keeps the viewer out of the back stack, and the grant lets the chosen app
        // read the content Uri.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(intent, getString(R.string.open_pdf_with)))
    }

    /**
     * Writes the bill's items to the file of the placed Uri as CSV, one row per item under a row
     * of column names (the PDF's columns), and offers the file to share.
     */
    fun writeCsvTo(uri: Uri) {
        // Returns without writing if the bill or its items are not loaded.
        val metaData = viewModel.metaDataLive.value ?: return
        val items = viewModel.sortedItemsLive.value ?: return
        val currency = metaData.currency
        // toFile accepts only file-scheme Uris and throws IllegalArgumentException for any other,
        // such as a content Uri.
        val file = uri.toFile()
        // writeText replaces any existing content of the file and writes it as UTF-8.
        file.writeText(buildString {
            appendLine(
                listOf(
                    "#", getString(R.string.name), getString(R.string.quantity),
                    getString(R.string.rate) + " ($currency)", getString(R.string.subtotal) + " ($currency)",
                ).joinToString(",") { csvField(it) }
            )
            // Each field goes through csvField, so a name such as Fish, chips is written as "Fish,
            // chips", and a quote inside a name is doubled.
            items.map { it.item }.forEachIndexed { i, txnItem ->
                appendLine(
                    listOf(
                        (i + 1).toString(), txnItem.name.orEmpty(), txnItem.qty.orEmpty().ifEmpty { "1" }, txnItem.rate.orEmpty(),
                        txnItem.calculatedResult.toString(),
                    ).joinToString(",") { csvField(it) }
                )
            }
        })
        // The file is shared as a content Uri, not as the file Uri it was written through.
        val contentUri = FileProvider.getUriForFile(
            requireContext(), "${requireContext().packageName}.provider", file
        )
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "text/csv"
        startActivity(Intent.createChooser(intent, getString(R.string.share_csv)))
    }

    // A field with a comma, a quote or a line break is quoted, its quotes doubled.
    private fun csvField(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else value

    private fun sharePdf(uri: Uri) {
        // Unlike viewPdf and writeCsvTo, this starts the send intent directly, without a chooser.
        val intent = Intent(Intent.ACTION_SEND)
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "application/pdf"
        startActivity(intent)
    }

    fun handleBack() {
        // Only an existing bill with changes asks for confirmation; a new bill leaves at once,
        // because onPause saves it.
        if (!isNew && viewModel.isChanged()) {
            ConfirmDiscardDialogFragment().show(childFragmentManager, "confirm_discard")
        } else {
            findNavController().navigateUp()
        }
    }

    // callbacks

    override fun onDestroyView() {
        super.onDestroyView()
        // Released after super so the binding is not kept alive past the destroyed view.
        _mainBinding = null
    }

    override fun onPause() {
        super.onPause()
        // During a rotation or other configuration change the fragment is recreated, so no save
        // happens then.
        if (!requireActivity().isChangingConfigurations) {
            // Only new bills are saved here; an existing bill is not saved by this code.
            if (isNew && viewModel.isChanged()) {
                saveTransaction()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // listen again to a date picker restored after recreation.
        (childFragmentManager.findFragmentByTag("TAG_DATE_PICKER") as MaterialDatePicker<Long>?)
            ?.apply { clearOnPositiveButtonClickListeners() }
            ?.addOnPositiveButtonClickListener(DateChangeListener(0, DetailFragmentLambda(this, 10)))

        // listen again to a time picker restored after recreation.
        (childFragmentManager.findFragmentByTag("TAG_TIME_PICKER") as MaterialTimePicker?)
            ?.let { picker ->
                picker.clearOnPositiveButtonClickListeners()
                picker.addOnPositiveButtonClickListener(DispatchingClickListener(this, 1, picker))
            }
    }

    /**
     * Changes the loaded metadata object in place and updates every label and row that shows the
     * symbol directly.
     */
    override fun onCurrencyConfirm(symbol: String, dp: Int) {
        viewModel.metaDataLive.value?.also {
            it.currency = symbol
            it.dp = dp
            // new currency.
            itemsAdapter.currencySymbol = symbol
            itemsAdapter.decimalPlaces = dp
            // Rebinds every item row so the amounts are shown with the new symbol and decimal
            // places.
            itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)
            // These labels are formatted with the symbol.
            footerBinding.roundingSection.tvLabel.text = getString(R.string.roundings_symbol, symbol)
            footerBinding.tvLabel.text = getString(R.string.subtotal_symbol, symbol)
            mainBinding.summary.tvTotalLabel.text = getString(R.string.total_symbol, symbol)
            headerBinding.itemsHeader.tvRate.text = getString(R.string.rate_symbol, symbol)
            headerBinding.itemsHeader.tvLabel.text = getString(R.string.label_amount_symbol, symbol)
        }
    }

    fun saveTransaction() {
        // Saves only when all five values have loaded; otherwise nothing is saved and no toast
        // appears.
        val metaData = viewModel.metaDataLive.value
        val items = viewModel.sortedItemsLive.value?.map { it.item }
        val grandTotal = viewModel.displayTotalLive.value
        val taxRate = viewModel.extraPercentLive.value
        val rounding = viewModel.roundingsLive.value

        if (metaData != null && items != null && grandTotal != null
            && taxRate != null && rounding != null
        ) {
            // Only the metadata and a copy of the items are saved; the other checked values merely
            // have to be present.
            viewModel.saveTxn(
                TxnWithItems(metaData, ArrayList(items))
            )
            Toast.makeText(
                requireContext(),
                getString(R.string.bill_saved), Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun applyCompactMode(compact: Boolean) {
        // Called from onViewCreated after itemsAdapter is assigned, and again from the compact
        // toggle.
        val icon = when (compact) {
            true -> R.drawable.ic_compact
            else -> R.drawable.ic_expand
        }
        headerBinding.btnCompact.setIconResource(icon)

        // Compact mode makes the item rows read-only, and every row is rebound so the change shows
        // at once.
        itemsAdapter.readOnly = compact
        itemsAdapter.notifyItemRangeChanged(0, itemsAdapter.itemCount)

        headerBinding.flCompactHeader.visibility = if (compact) View.VISIBLE else View.GONE

        // label columns take a different share of the width in compact mode.
        arrayOf<TextView>(
            footerBinding.tvLabel, footerBinding.extraSection.tvLabel,
            footerBinding.roundingSection.tvLabel, mainBinding.summary.tvTotalLabel,
        ).forEach {
            val percent = when (compact) {
                true -> R.dimen.label_width_compact
                else -> R.dimen.label_width_normal
            }
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            val value = TypedValue()
            // Reads a float resource, which becomes the label's share of its parent's width.
            resources.getValue(percent, value, true)
            layoutParams.matchConstraintPercentWidth = value.float
            // Setting the params again makes the view lay itself out with the new width.
            it.layoutParams = layoutParams
        }
    }

    fun showSnackbar(s: String) {
        // Relies on mainBinding, so it can only be called while the view exists.
        Snackbar.make(mainBinding.clContainer, s, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Copies the dialog's text into the title field, whose watcher treats it like typed input.
     */
    override fun onEditTitleOk(title: String) {
        // The title watcher stores the name and shows it in the title text.
        headerBinding.etTitle.setText(title)
    }

    // The discard itself (message and leaving the screen) is done by ConfirmDeleteListener.
    override fun onDeleteConfirm(action: Int) {
    }

    /**
     * Cancelling leaves the screen and its edits as they were.
     */
    override fun onDeleteCancel(action: Int) {
    }

}
