/*
 * Drives the detail screen's PDF export and CSV share from start to finish under Robolectric, and
 * checks what the app hands out. A WebView shadow replaces the print adapter so the app's print
 * path completes without a renderer. The shadow also records the last WebView that asked for an
 * adapter, so the test can read the HTML loaded into it and drive its chrome client. Each test
 * opens a saved bill whose names hold awkward characters and picks a menu entry. It then unwraps
 * the chooser intent and checks its type, its content Uri and the file written under the export
 * folder.
 */
package com.evlera.billcalculator3.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.webkit.WebView
import app.detail.ui.DetailResultListener
import com.evlera.billcalculator3.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import pdf.PdfWebChromeClient
import java.io.File
import androidx.core.content.FileProvider

/**
 * The host's WebView renders nothing: this shadow hands out a print adapter that writes a stand-in
 * PDF, so the app's own path (HTML, file, PdfWebChromeClient, content Uri, chooser) runs whole.
 */
@Implements(WebView::class)
class PrintingWebView : ShadowWebView() {
    /**
     * The WebView this shadow belongs to, filled in by Robolectric; createPrintDocumentAdapter
     * publishes it through last.
     */
    @RealObject
    lateinit var real: WebView

    /**
     * Replaces the platform method for every WebView while this shadow is configured. The returned
     * adapter finishes layout with the document name and reports the content as changed. It then
     * finishes writing for exactly the pages requested, without putting any bytes into the
     * descriptor.
     */
    @Implementation
    protected fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter {
        last = real
        return object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?,
                                  callback: LayoutResultCallback, extras: Bundle?) =
                callback.onLayoutFinished(PrintDocumentInfo.Builder(documentName).build(), true)

            override fun onWrite(pages: Array<out PageRange>, out: ParcelFileDescriptor, cancel: CancellationSignal,
                                 callback: WriteResultCallback) = callback.onWriteFinished(pages)
        }
    }

    companion object {
        /**
         * Held in the companion object, so it outlives a single test; each export overwrites it,
         * and the PDF test reads it right after its own menu click.
         */
        var last: WebView? = null
    }
}

/** PDF export and CSV share from the detail screen's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PrintingWebView::class])
class DetailExportTest : DetailTestSupport() {
    @Before
    fun setUp() {
        setUpDatabase()
        // FileProvider keeps each authority's roots in a static cache; every test has new folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun tearDown() = db.close()

    /**
     * A bill whose names hold an ampersand, quotes, angle brackets and a comma, so the HTML check
     * sees escaping and the CSV check sees quoting. The first item's empty quantity counts as one,
     * and name = null passes no new-bill name.
     */
    private fun openBill() = open(
        saveBill("Fish & \"Chips\"", "10", "-0.05", Triple("Cod <large>", "", "8.50"), Triple("Peas, green", "2", "1.25")),
        name = null
    )

    /**
     * The chooser intent only wraps the real one in EXTRA_INTENT; this checks the wrapper and
     * returns what the user would be offered. It consumes the next started activity, so call it
     * once per export.
     */
    private fun chosen(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Both exports must hand out a content Uri from the app's FileProvider authority rather than a
     * file path.
     */
    private fun assertProviderUri(uri: Uri) {
        assertEquals("content", uri.scheme)
        assertEquals("com.evlera.BillCalculator3.provider", uri.authority)
    }

    @Test
    fun pdfHoldsTheBillAndIsOfferedAsAContentUri() {
        openBill()
        menu(R.id.action_pdf_detail)
        val webView = PrintingWebView.last!!
        val shadow = Shadow.extract<PrintingWebView>(webView)
        val html = shadow.lastLoadDataWithBaseURL.data
        // Names are HTML-escaped: & becomes &amp;, quotes become &quot; and angle brackets become
        // &lt; and &gt;.
        assertTrue(html.contains("Fish &amp; &quot;Chips&quot;"))
        assertTrue(html.contains("Cod &lt;large&gt;</td><td style=\"text-align:right\">1</td><td style=\"text-align:right\">8.50</td><td style=\"text-align:right\">8.50</td>"))
        assertTrue(html.contains("Peas, green</td><td style=\"text-align:right\">2</td><td style=\"text-align:right\">1.25</td><td style=\"text-align:right\">2.50</td>"))
        // Worked totals: 1 x 8.50 + 2 x 1.25 = 11.00, and 10% extra is 1.10. With the rounding of
        // -0.05, the total is 11.00 + 1.10 - 0.05 = 12.05. The notes saveBill stored appear as
        // paid.
        assertTrue(html.contains("10%</td><td style=\"text-align:right\">1.10</td>"))
        assertTrue(html.contains("$12.05"))
        assertTrue(html.contains(">paid<"))

        (shadow.webChromeClient as PdfWebChromeClient).onProgressChanged(webView, 100)
        // Full progress has just been reported to the chrome client by hand; idling lets the print
        // and share steps that follow it run.
        idle()
        val view = chosen()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertProviderUri(view.data!!)
        // The file name keeps the bill name unescaped, followed by an underscore and a part the
        // test does not pin down, then .pdf.
        val name = view.data!!.lastPathSegment!!
        assertTrue(name.startsWith("Fish & \"Chips\"_") && name.endsWith(".pdf"))
        assertTrue(File(exportDir(), name).exists())
    }

    @Test
    fun csvHasOneRowPerItemAndIsSharedAsAContentUri() {
        openBill()
        menu(R.id.action_share_csv)
        val send = chosen()
        assertEquals("text/csv", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertProviderUri(uri)
        // One header row, then one row per item in sequence order. The empty quantity is written
        // as 1, the name containing a comma is quoted, and angle brackets stay as they are.
        assertEquals(
            listOf("#,Name,Qty,Rate ($),Subtotal ($)", "1,Cod <large>,1,8.50,8.50", "2,\"Peas, green\",2,1.25,2.50"),
            File(exportDir(), uri.lastPathSegment!!).readLines()
        )
    }

    @Test
    fun permissionResultExportsTheChosenFormatOrSaysItWasDenied() {
        openBill()
        // exportAsCsv decides the format once a permission result arrives, so setting it first
        // selects CSV. The listener is built directly so it can be fed a granted result and then a
        // refused one.
        fragment.viewModel.exportAsCsv = true
        DetailResultListener(fragment).onActivityResult(true)
        idle()
        assertEquals("text/csv", chosen().type)
        // A refused result shows the permission-denied text in a snackbar on the screen's root
        // view.
        DetailResultListener(fragment).onActivityResult(false)
        idle()
        val snack = fragment.mainBinding.root.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(context.getString(R.string.permission_denied), snack.text.toString())
    }

    /**
     * Exports are written to the app's external Downloads folder, in a subfolder named after the
     * app with its spaces removed.
     */
    private fun exportDir() = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getString(R.string.app_name).replace(" ", ""))
}
