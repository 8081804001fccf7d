/*
 * Prints an existing PDF unchanged through Android's print framework. onLayout reports one
 * document titled with the file name and an unknown page count. onWrite then copies the file's
 * bytes to the destination descriptor in fixed chunks, checking for cancellation before each
 * chunk.
 */
package unnamed;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Prints a PDF file as it is: one document named after the file, its bytes written to the destination. */
public class PdfDocumentAdapter extends PrintDocumentAdapter {
    private final String m_path;

    public PdfDocumentAdapter(String path) {
        m_path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout must answer through onLayoutCancelled and stop, so no document info
        // is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(new File(m_path).getName())
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // The second argument tells the framework whether the content changed; it is true only
        // when the new attributes differ from the previous ones.
        callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(m_path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            // The loop ends when read returns -1 at end of file; a 20000-byte file is written as
            // 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buf, 0, n);
            }
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }
        catch (Exception e) {
            // Any open, read or write failure reports the exception text; try-with-resources has
            // already closed both streams by the time this runs.
            callback.onWriteFailed(e.toString());
        }
    }
}
