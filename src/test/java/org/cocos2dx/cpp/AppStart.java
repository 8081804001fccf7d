package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android starts it, under Robolectric as its host: the launcher intent, then
 * create, start, resume, pause, resume again and destroy. The native calls print as they come.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith( RobolectricTestRunner.class )
public class AppStart
{
    @Test
    public void start()
    {
        Intent launch = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER );
        ActivityController<LLAppActivity> app = Robolectric.buildActivity( LLAppActivity.class, launch );
        System.out.println( "-- create, start, resume" );
        app.setup();
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "-- pause" );
        app.pause();
        System.out.println( "-- resume" );
        app.resume();
        shadowOf( Looper.getMainLooper() ).idle();
        System.out.println( "-- destroy" );
        app.pause().stop().destroy();
        shadowOf( Looper.getMainLooper() ).idle();
    }
}
