// Stand-in for the Play in-app review library's result receiver (the library isn't served here): the
// review dialog's report, whatever its code, completes the review flow.
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ReviewResultReceiver extends ResultReceiver
{
    private final TaskSource mSource;

    public ReviewResultReceiver ( Handler _handler, TaskSource _source )
    {
        super ( _handler );
        mSource = _source;
    }

    @Override
    protected void onReceiveResult ( int _resultCode, Bundle _data )
    {
        mSource.setResult ( null );
    }
}
