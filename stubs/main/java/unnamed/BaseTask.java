// Stand-in for the Play in-app review library's task type (the library isn't served here): a
// result that is either successful or not, and the listener called once it is complete.
package unnamed;

public abstract class BaseTask
{
    public interface CompleteListener
    {
        void onComplete ( BaseTask _task );
    }

    public abstract boolean isSuccessful ();

    public abstract Object getResult ();
}
