// Stand-in for the Play in-app review library's task source (the library isn't served here): owns a
// task and completes it with a result or an exception.
package unnamed;

public class TaskSource
{
    public final ResultTask task = new ResultTask ();

    public void setResult ( Object _result )
    {
        task.setResult ( _result );
    }

    public void setException ( Exception _e )
    {
        task.setException ( _e );
    }
}
