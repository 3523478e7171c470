/*
 * Runs a print adapter's layout and write steps back to back, with no print dialog, to produce a
 * file. write calls onLayout, whose callback opens the target file and calls onWrite for every
 * page. The write callback closes the descriptor, calls onFinish on the adapter and hands the file
 * to onWritten. Nothing is returned: the result arrives only through onWritten, on whichever
 * thread the adapter calls back on.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

/**
 * Drives a PrintDocumentAdapter without the print service: lays the document out, then writes all
 * its pages into a file. It lives in android.print because the result callbacks' constructors are
 * not public outside this package.
 */
public final class PdfPrint {
    private PdfPrint() {
    }

    public static void write(PrintDocumentAdapter adapter, PrintAttributes attributes, File file, Function1 onWritten) {
        // No old attributes, cancellation signal or extras are passed; onLayoutFailed is not
        // overridden, so a failed layout never reaches onWritten.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // Opening with create and truncate means an existing file at this path is
                    // overwritten, not appended to.
                    output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                } catch (IOException e) {
                    // If the file cannot be opened, the error is only printed, and onWrite,
                    // onFinish and onWritten are never called.
                    e.printStackTrace();
                    return;
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // onFinish and onWritten run only after a finished write, once the
                                // descriptor is already closed.
                                adapter.onFinish();
                                onWritten.invoke(file);
                            }
                        });
            }
        }, null);
    }
}
