/*
 * Keeps the activity passed to the constructor and exposes init and destroy hooks, both of which
 * currently do nothing.
 */
package org.cocos2dx.drm;

import org.cocos2dx.cpp.ComAppActivity;

public class LLDrmHelp
{
    private static final String TAG = "cocos2dj::LLDrmHelp";
    private static final boolean debugClass = false;
    
    private final ComAppActivity mActivity;
    
    public LLDrmHelp(final ComAppActivity activity)
    {
        mActivity = activity;
    }
    
    public void destroy()
    {
    }
    
    public void init()
    {
    }
    
}
