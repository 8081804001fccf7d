// Stand-in for the Play in-app review library's exception (the library isn't served here): a failed
// status, with its message.
package unnamed;

import com.google.android.gms.common.api.Status;

public class ReviewStatusException extends Exception
{
    public final Status status;

    public ReviewStatusException ( Status _status )
    {
        super ( _status.message );
        status = _status;
    }
}
