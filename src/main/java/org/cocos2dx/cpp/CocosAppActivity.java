/*
 * Base activity that keeps the Cocos GL view in immersive full-screen mode. The flags are applied
 * when the view is created and again each time the window regains focus.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.CocosLLActivity;

public class CocosAppActivity extends CocosLLActivity
{
    private final static String TAG = "cocos2dj::CocosAppAct";
    private final static boolean debugClass = false;     // PROD FLAG

    private Cocos2dxGLSurfaceView glSurfaceView;

    // ----------------------------------------------------------------------------
    // LOCAL CONFIGURATION

    public void llSystemUiVisibility ( Cocos2dxGLSurfaceView _v )
    {
            // Lays the content out behind the status and navigation bars and hides both;
            // IMMERSIVE_STICKY lets the user swipe them in temporarily without leaving this mode.
            _v.setSystemUiVisibility ( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION );
    }

    // ----------------------------------------------------------------------------
    // ACTIVITY LIFE-CYCLE

    @Override
    public void onCreate ( Bundle _s )
    {
        super.onCreate ( _s );

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView ()
    {
        glSurfaceView = super.onCreateView ();

        llSystemUiVisibility ( glSurfaceView );

        return glSurfaceView;
    }


    @Override
    public void onPause ()
    {
        super.onPause ();

    }

    @Override
    public void onWindowFocusChanged ( boolean _f )
    {
        super.onWindowFocusChanged ( _f );
        // Only on gaining focus; relies on onCreateView having already set glSurfaceView.
        if ( _f )
        {
            llSystemUiVisibility ( glSurfaceView );
        }
    }


}
