// Stand-in for the Play in-app review library's bind-then-run step (the library isn't served here):
// binds the connection, then runs the request; a failure completes the source with its exception.
package unnamed;

public class BindAndRunRunnable implements Runnable
{
    private final ServiceConnectionManager mConnection;
    private final TaskSource mErrorSource;
    private final Runnable mRequest;

    public BindAndRunRunnable ( ServiceConnectionManager _connection, TaskSource _source, TaskSource _errorSource, Runnable _request )
    {
        mConnection = _connection;
        mErrorSource = _errorSource;
        mRequest = _request;
    }

    @Override
    public void run ()
    {
        try
        {
            mConnection.bound = true;
            mRequest.run ();
        }
        catch ( RuntimeException e )
        {
            mErrorSource.setException ( e );
        }
    }
}
