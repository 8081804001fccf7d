/*
 * Checks LLPathHelp's sharable and user paths, free space in whole megabytes from StatFs, and the
 * device strings built from Build fields.
 */
package org.cocos2dx.llutil;

import android.content.Intent;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;

@RunWith( RobolectricTestRunner.class )
public class DevicePathsTest
{
    @Test
    public void pathsFreeSpaceAndDeviceStrings() throws Exception
    {
        // s_sharablePath is a static cache; emptying it lets this activity's onCreate fill it,
        // after which even a null context gets the cached path.
        Field cached = LLPathHelp.class.getDeclaredField( "s_sharablePath" );
        cached.setAccessible( true );
        cached.set( null, null );
        LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class,
                new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
        // prewarmed by onCreate, then kept whatever the context
        assertEquals( act.getExternalCacheDir().getAbsolutePath(), LLPathHelp.getSharablePath( null ) );
        assertEquals( act.getFilesDir().getAbsolutePath(), LLPathHelp.userDirectory( act ) );
        assertEquals( "", LLPathHelp.userDirectory( null ) );

        String user = LLPathHelp.userDirectory( act );
        ShadowStatFs.registerStats( user, 4000, 3000, 2000 );    // 2000 free blocks of 4 KB
        // 2000 × 4096 = 8192000 bytes; divided by 1048576 that is about 7.8, truncated to 7.
        assertEquals( 7, LLPathHelp.megaFreeOnStorage( user ) );
        ShadowStatFs.registerStats( user, 4000000, 3000000, 2000000 );
        // 2000000 × 4096 = 8192000000 bytes, past the int range, which is 7812.5 MB truncated to
        // 7812.
        assertEquals( 7812, LLPathHelp.megaFreeOnStorage( user ) );

        ShadowBuild.setDevice( "dev" );
        ShadowBuild.setModel( "mod" );
        ShadowBuild.setProduct( "prod" );
        ShadowBuild.setVersionRelease( "15" );
        assertEquals( "Device: dev(model: mod, product: prod)", LLPathHelp.deviceInfos() );
        assertEquals( "dev mod prod", LLPathHelp.userDevice() + " " + LLPathHelp.userModel() + " " + LLPathHelp.userProduct() );
        // The sdk number is not set here; it is the API level Robolectric runs the test at.
        assertEquals( "15(sdk 35)", LLPathHelp.buildVersionSdk() );
    }
}
