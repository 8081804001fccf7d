package unnamed;

import org.cocos2dx.store.RatingAPI;

/**
 * On completion of the review flow, tells RatingAPI the rating ended. The int is the caller's tag
 * for the listener; nothing reads it.
 */
public class SimpleCompleteListener implements BaseTask.CompleteListener
{
    public SimpleCompleteListener( int _kind )
    {
    }

    @Override
    public void onComplete( BaseTask _task )
    {
        RatingAPI.notifyRateSuccess(_task);
    }
}
