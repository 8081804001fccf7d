package unnamed;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.store.RatingAPI;

/**
 * On completion of the review-info request, hands the task to RatingAPI with the manager and the
 * activity that asked for the review. The int is the caller's tag for the listener; nothing reads it.
 */
public class ContextCompleteListener implements BaseTask.CompleteListener
{
    private final ReviewManagerImpl mManager;
    private final LLAppActivity mActivity;

    public ContextCompleteListener( ReviewManagerImpl _manager, int _kind, LLAppActivity _activity )
    {
        mManager = _manager;
        mActivity = _activity;
    }

    @Override
    public void onComplete( BaseTask _task )
    {
        RatingAPI.onReviewTaskComplete(mManager, mActivity, _task);
    }
}
