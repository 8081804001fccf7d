// Stand-in for the Play in-app review library's review manager (the library isn't served here): holds
// the review service and the main-thread handler the review flow's result arrives on.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ReviewManagerImpl extends ReviewManagerBase
{
    public final ReviewService service;
    public final Handler handler = new Handler ( Looper.getMainLooper () );

    public ReviewManagerImpl ( ReviewService _service )
    {
        service = _service;
    }
}
