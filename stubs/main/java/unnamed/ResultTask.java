// Stand-in for the Play in-app review library's task (the library isn't served here): completes once,
// under its lock, with a result or an exception; listeners added before completion are called on
// completion, listeners added after it are called at once.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResultTask extends BaseTask
{
    public static class Listeners
    {
        private final List<CompleteListener> mQueue = new ArrayList<>();

        synchronized void add ( CompleteListener _l )
        {
            mQueue.add ( _l );
        }

        public void notifyListeners ( BaseTask _task )
        {
            List<CompleteListener> queue;
            synchronized ( this )
            {
                queue = new ArrayList<>( mQueue );
                mQueue.clear ();
            }
            for ( CompleteListener l : queue )
            {
                l.onComplete ( _task );
            }
        }
    }

    public final Object lock = new Object ();
    public final Listeners listeners = new Listeners ();
    public boolean complete;
    public Exception exception;
    private Object mResult;

    public void ensureNotComplete ()
    {
        if ( complete )
        {
            throw new IllegalStateException ( "Task is already complete" );
        }
    }

    void setResult ( Object _result )
    {
        synchronized ( lock )
        {
            ensureNotComplete ();
            complete = true;
            mResult = _result;
        }
        listeners.notifyListeners ( this );
    }

    void setException ( Exception _e )
    {
        synchronized ( lock )
        {
            ensureNotComplete ();
            complete = true;
            exception = _e;
        }
        listeners.notifyListeners ( this );
    }

    public void setNullResult ()
    {
        setResult ( null );
    }

    /**
     * Listeners run on the completing or calling thread, whereas the Play Core task calls them on
     * the main thread.
     */
    public ResultTask addOnCompleteListener ( CompleteListener _l )
    {
        synchronized ( lock )
        {
            if ( !complete )
            {
                listeners.add ( _l );
                return this;
            }
        }
        _l.onComplete ( this );
        return this;
    }

    @Override
    public boolean isSuccessful ()
    {
        synchronized ( lock )
        {
            return complete && exception == null;
        }
    }

    @Override
    public Object getResult ()
    {
        synchronized ( lock )
        {
            return mResult;
        }
    }
}
