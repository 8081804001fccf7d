// Stand-in for the Play in-app review library's review request (the library isn't served here): the
// Play Store answers review info holding a confirmation intent; here the intent is one aimed at the
// Play Store package.
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

public class RequestReviewRunnable implements Runnable
{
    private final ReviewService mService;
    private final TaskSource mSource;

    public RequestReviewRunnable ( ReviewService _service, TaskSource _source, TaskSource _errorSource )
    {
        mService = _service;
        mSource = _source;
    }

    @Override
    public void run ()
    {
        Intent review = new Intent ( Intent.ACTION_VIEW ).setPackage ( "com.android.vending" );
        PendingIntent confirmation = PendingIntent.getActivity ( mService.context, 0, review, PendingIntent.FLAG_IMMUTABLE );
        mSource.setResult ( new ReviewInfoData ( confirmation, false ) );
    }
}
