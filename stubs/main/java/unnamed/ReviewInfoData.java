// Stand-in for the Play in-app review library's review info (the library isn't served here): the
// confirmation intent for the review dialog, and whether there is nothing to show.
package unnamed;

import android.app.PendingIntent;

public class ReviewInfoData extends ReviewInfoBase
{
    public final PendingIntent confirmationIntent;
    public final boolean isNoOp;

    public ReviewInfoData ( PendingIntent _confirmationIntent, boolean _isNoOp )
    {
        confirmationIntent = _confirmationIntent;
        isNoOp = _isNoOp;
    }
}
