// Stand-in for the Android print system behind PrintManager.print: it starts the adapter, lays it out
// with the attributes it was given, has it write all pages to a file, and finishes. The job's name,
// attributes and output file stay here for tests to read.
package hoststub;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( PrintManager.class )
public class ShadowPrintManager
{
    public static String jobName;
    public static PrintAttributes attributes;
    public static File output;

    @Implementation
    protected PrintJob print( String _name, PrintDocumentAdapter _adapter, PrintAttributes _attrs )
    {
        jobName = _name;
        attributes = _attrs;
        output = null;
        _adapter.onStart();
        _adapter.onLayout( null, _attrs, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback()
        {
            @Override public void onLayoutFinished( PrintDocumentInfo _info, boolean _changed )
            {
                File out = new File( RuntimeEnvironment.getApplication().getCacheDir(), "print-" + _info.getName() );
                try ( ParcelFileDescriptor fd = ParcelFileDescriptor.open( out, ParcelFileDescriptor.MODE_READ_WRITE
                        | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE ) )
                {
                    _adapter.onWrite( new PageRange[] { PageRange.ALL_PAGES }, fd, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback()
                            {
                                @Override public void onWriteFinished( PageRange[] _p ) { output = out; }
                            } );
                }
                catch ( Exception _e ) { throw new RuntimeException( _e ); }
            }
        }, null );
        _adapter.onFinish();
        return null;
    }
}
