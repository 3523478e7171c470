/*
 * Waits for a WebView page to finish loading, then writes it to a PDF file once and hands the file
 * to a callback. Loading progress drives the print, so this client must be set on the WebView for
 * progress reports to reach it.
 */
package pdf

import android.print.PdfPrint
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.File

/**
 * Prints the page into file once it has loaded, through printAdapter (the WebView's
 * print adapter) with the given attributes, then hands the file to onGenerated.
 */
class PdfWebChromeClient(
    webView: WebView,
    private val attributes: PrintAttributes,
    private val printAdapter: PrintDocumentAdapter,
    private val file: File,
    private val onGenerated: (File) -> Unit,
) : WebChromeClient() {
    /**
     * Becomes true on the first report of 100 and then stays true for the client's lifetime.
     */
    private var printed = false

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The page is printed once, when loading has finished.
        if (newProgress == 100 && !printed) {
            // Set before writing, so a later report of 100 cannot start a second print into the
            // same file.
            printed = true
            PdfPrint.write(printAdapter, attributes, file, onGenerated)
        }
    }
}
