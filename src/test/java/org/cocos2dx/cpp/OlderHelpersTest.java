/*
 * Checks helpers against a launched LLAppActivity: the report mail intent, folder creation,
 * listing and deletion, and free space from StatFs. It also checks how LLAudioPool groups sounds
 * into containers and plays a sound only when its own load completes. Private fields are read by
 * reflection, so renaming containers, soundPool or soundMap breaks these tests.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class OlderHelpersTest
{
    // a framework asset stored uncompressed, so openFd serves it as it would a stored sound
    private static final String SOUND = "images/android-logo-mask.png";
    /**
     * JUnit makes a new instance for each test, so each test gets its own launched activity.
     */
    private final LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class,
            new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
    private final String root = act.getFilesDir().getPath();

    private Intent sentReport()
    {
        // Takes the oldest started intent not yet consumed; the mail must be wrapped in a chooser
        // whose EXTRA_INTENT holds the real send intent.
        Intent chooser = shadowOf( act ).getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        return chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
    }

    @Test
    public void reportMailCarriesTheAttachment()
    {
        String shot = root + "/report.png";
        assertTrue( LLServices.sendReports( act, shot, "Report", "Steps" ) );
        Intent send = sentReport();
        assertEquals( Intent.ACTION_SEND, send.getAction() );
        assertEquals( "application/image", send.getType() );
        assertEquals( Uri.parse( "file://" + shot ), send.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
        assertEquals( "Report", send.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( "Steps", send.getStringExtra( Intent.EXTRA_TEXT ) );

        // An empty screenshot path switches the type to message/rfc822 with no stream, and an
        // empty body adds no EXTRA_TEXT at all.
        assertTrue( LLServices.sendReports( act, "", "Report", "" ) );
        send = sentReport();
        assertEquals( "message/rfc822", send.getType() );
        assertNull( send.getParcelableExtra( Intent.EXTRA_STREAM, Uri.class ) );
        assertFalse( send.hasExtra( Intent.EXTRA_TEXT ) );
    }

    @Test
    public void listingsFoldersAndFreeSpace() throws Exception
    {
        // A folder already present still returns true, while a base folder that does not exist
        // returns false and is not created.
        assertTrue( LLFileHelper.createDirIfNotExists( root, "p/q" ) );
        assertTrue( new File( root, "p/q" ).isDirectory() );
        assertTrue( LLFileHelper.createDirIfNotExists( root, "p/q" ) );
        assertFalse( LLFileHelper.createDirIfNotExists( root + "/none", "r" ) );
        assertFalse( new File( root, "none" ).exists() );

        assertTrue( new File( root, "p/f.txt" ).createNewFile() );
        // listDirectory names only subfolders and listFiles only files; a file path or an absent
        // folder gives an empty string.
        assertEquals( "|q", LLFileHelper.listDirectory( root + "/p" ) );
        assertEquals( "|f.txt", LLFileHelper.listFiles( root + "/p" ) );
        assertEquals( "", LLFileHelper.listFiles( root + "/p/f.txt" ) );
        assertEquals( "", LLFileHelper.listDirectory( root + "/none" ) );
        assertTrue( LLFileHelper.deleteDirectory( new File( root, "p" ) ) );
        assertFalse( new File( root, "p" ).exists() );

        ShadowStatFs.registerStats( root, 4000000, 3000000, 1000000 );    // 1000000 free blocks of 4 KB
        // 1000000 × 4096 = 4096000000, past the int limit, so the free size is expected as a long.
        assertEquals( 4096000000L, LLFileStat.getFreeMemory( root ) );
    }

    @Test
    public void soundPoolAddedOnceThreeSoundsFillOne() throws Exception
    {
        LLAudioPool pool = new LLAudioPool();
        Field f = LLAudioPool.class.getDeclaredField( "containers" );
        f.setAccessible( true );
        List<?> containers = ( List<?> ) f.get( pool );
        pool.loadPoolSound( act, "none.ogg", "gone" );    // a failed load takes no room
        for ( String id : new String[]{ "a", "b", "c", "a" } )
        {
            assertTrue( pool.loadPoolSound( act, SOUND, id ) );
        }
        // a, b and c plus a repeat of a fit one container, since the repeat takes no new slot; d
        // is the one that opens a second.
        assertEquals( 1, containers.size() );
        pool.loadPoolSound( act, SOUND, "d" );
        assertEquals( 2, containers.size() );
    }

    /**
     * getDeclaredField sees only fields declared on c itself, so the caller must name the
     * declaring class, as with ShadowSoundPool below.
     */
    private static Object field( Class<?> c, Object o, String name ) throws Exception
    {
        Field f = c.getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    @Test
    public void soundPoolPlaysOnlyTheSoundItWaitsFor() throws Exception
    {
        LLAudioPool pool = new LLAudioPool();
        // playPool loads the sound and waits for its load before playing it at volume 0.5 and rate
        // 1.5.
        assertTrue( pool.playPool( act, SOUND, "a", 0.5f, 1.5f ) );
        Object container = ( ( List<?> ) field( LLAudioPool.class, pool, "containers" ) ).get( 0 );
        SoundPool sp = ( SoundPool ) field( container.getClass(), container, "soundPool" );
        ShadowSoundPool shadow = shadowOf( sp );
        SoundPool.OnLoadCompleteListener done = ( SoundPool.OnLoadCompleteListener ) field( ShadowSoundPool.class, shadow, "listener" );
        int waited = ( Integer ) ( ( java.util.Map<?, ?> ) field( container.getClass(), container, "soundMap" ) ).get( "a" );

        done.onLoadComplete( sp, waited + 1, 0 );    // a preloaded sample stays silent
        done.onLoadComplete( sp, waited + 2, 1 );    // a failed load stays silent
        List<?> played = ( List<?> ) field( ShadowSoundPool.class, shadow, "playedSounds" );
        assertTrue( played.isEmpty() );
        // Two completions for the waited id play it once, at 0.5 on both channels, priority 1, no
        // loop and rate 1.5; the first completion uses up the wait.
        done.onLoadComplete( sp, waited, 0 );
        done.onLoadComplete( sp, waited, 0 );
        assertEquals( "[" + new ShadowSoundPool.Playback( waited, 0.5f, 0.5f, 1, 0, 1.5f ) + "]", played.toString() );
    }
}
