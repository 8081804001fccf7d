// Stand-in for the cocos2d-x engine's GL surface view: a plain view with no renderer, so that the
// project's activity code can lay out and flag the view it would draw the game into.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View
{
    public Cocos2dxGLSurfaceView ( Context _c )
    {
        super ( _c );
    }
}
