// Stand-in for the cocos2d-x engine's base activity: it creates the GL view and sets it as the
// content, keeps the running activity for getContext() and tells whether the app is awake. The
// engine itself (renderer, native library loading, input) is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

public class CocosLLActivity extends Activity
{
    private static CocosLLActivity sContext = null;
    private boolean mResumed = false;

    public static Context getContext ()
    {
        return sContext;
    }

    public void setEnableVirtualButton ( boolean _value )
    {
        // The engine hides the navigation buttons with it; the plain view here has nothing to hide.
    }

    @Override
    protected void onCreate ( Bundle _s )
    {
        super.onCreate ( _s );
        sContext = this;
        setContentView ( onCreateView () );
    }

    public Cocos2dxGLSurfaceView onCreateView ()
    {
        return new Cocos2dxGLSurfaceView ( this );
    }

    @Override
    protected void onResume ()
    {
        super.onResume ();
        mResumed = true;
    }

    @Override
    protected void onPause ()
    {
        mResumed = false;
        super.onPause ();
    }

    public boolean isAppAwake ()
    {
        PowerManager pm = ( PowerManager ) getSystemService ( Context.POWER_SERVICE );
        return mResumed && pm.isInteractive ();
    }
}
