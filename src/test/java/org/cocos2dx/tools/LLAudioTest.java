/*
 * Tests the LLAudio entry points and the LLAudioBackground, LLAudioSoundPool and LLAudioPlayerPool
 * players behind them, using Robolectric's MediaPlayer and SoundPool shadows. Every MediaPlayer
 * created is collected in made, and each source reports a 2000 ms duration unless a test swaps the
 * provider. Music work is posted to the main looper, so tests idle it before checking player
 * state. Sound pool loads run in the background and are awaited by polling the loaded-sounds map,
 * keyed for private files by path and last-modified time.
 */
package org.cocos2dx.tools;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLAudioBackground;
import org.cocos2dx.llutil.LLAudioPlayerPool;
import org.cocos2dx.llutil.LLAudioSoundPool;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;
import unnamed.MediaEnginePlayerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.IDLE;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

@RunWith( RobolectricTestRunner.class )
public class LLAudioTest
{
    // An asset every AssetManager serves uncompressed (from the framework), so openFd works on it as on
    // a stored sound; the shadow player reads no bytes, it takes its duration from the MediaInfo below.
    private static final String TUNE = "images/android-logo-mask.png";

    /**
     * Every MediaPlayer the shadow creates, in order, so tests can count and inspect pool entries.
     */
    private final List<MediaPlayer> made = new ArrayList<>();
    private LLAppActivity act;

    @Before
    public void setUp()
    {
        // Every data source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider( ds -> new MediaInfo( 2000, 0 ) );
        ShadowMediaPlayer.setCreateListener( ( mp, shadow ) -> made.add( mp ) );
        act = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
        ShadowLooper.idleMainLooper();
        // The static music player and path are reset so no music carries over from an earlier
        // test.
        LLAudioBackground.exoPlayer = null;
        LLAudioBackground.currentSoundPath = null;
    }

    private static ShadowMediaPlayer music()
    {
        // Reaches through the public fields of MediaEnginePlayerImpl to the MediaPlayer behind the
        // current music.
        return shadowOf( ( (MediaEnginePlayerImpl) LLAudioBackground.exoPlayer ).internalPlayer.mediaPlayer );
    }

    private File userFile( String _name, long _mtime ) throws Exception
    {
        File f = new File( act.getFilesDir(), _name );
        // A one-byte file is enough because the shadow reads no bytes. The modified time set here
        // is what keys the file's cache entries.
        try ( FileOutputStream out = new FileOutputStream( f ) ) { out.write( 1 ); }
        f.setLastModified( _mtime );
        return f;
    }

    @Test
    public void musicLoopsAtItsVolumePausesResumesStopsAndReloadsAfterStop()
    {
        // The /sdcard path returns false, while the asset path below is accepted.
        assertFalse( LLAudio.playSound( act, "/sdcard/tune.mp3", 0.4f, true ) );
        assertTrue( LLAudio.playSound( act, TUNE, 0.4f, true ) );
        assertNull( LLAudioBackground.exoPlayer );  // launched, not run inline
        ShadowLooper.idleMainLooper();
        ShadowMediaPlayer first = music();
        assertEquals( STARTED, first.getState() );
        assertTrue( ( (MediaEnginePlayerImpl) LLAudioBackground.exoPlayer ).internalPlayer.mediaPlayer.isLooping() );
        assertEquals( 0.4f, first.getLeftVolume(), 0f );
        assertEquals( TUNE, LLAudioBackground.currentSoundPath );

        LLAudio.pauseMusic( act );
        ShadowLooper.idleMainLooper();
        assertEquals( PAUSED, first.getState() );
        LLAudio.resumeMusic( act );
        ShadowLooper.idleMainLooper();
        assertEquals( STARTED, first.getState() );
        LLAudio.stopMusic( act );
        ShadowLooper.idleMainLooper();
        // Stopping releases the player to END and clears the static reference.
        assertEquals( END, first.getState() );
        assertNull( LLAudioBackground.exoPlayer );

        // Resuming after a stop creates a fresh player that plays at the earlier 0.4 volume.
        LLAudio.resumeMusic( act );
        ShadowLooper.idleMainLooper();
        ShadowMediaPlayer again = music();
        assertNotSame( first, again );
        assertEquals( STARTED, again.getState() );
        assertEquals( 0.4f, again.getLeftVolume(), 0f );

        // a new track releases the player before it
        LLAudio.playSound( act, TUNE, 1f, true );
        ShadowLooper.idleMainLooper();
        assertEquals( END, again.getState() );
        assertEquals( 1f, music().getLeftVolume(), 0f );
    }

    @Test
    public void effectPlaysThroughThePoolAndARewrittenFileLoadsAnew() throws Exception
    {
        File f = userFile( "word.mp3", 1_000_000L );
        String path = f.getPath();
        assertTrue( LLAudio.playSound( act, path, 0.6f, false ) );
        // The key is the path, a bar and the 1000000 modified time, so rewriting the file produces
        // a new key.
        int id = loaded( path + "|1000000" );
        ShadowSoundPool pool = soundPool();
        // Marking the load complete in the shadow pool lets the waiting play run, at volume 0.6.
        pool.notifyPathLoaded( path, true );
        assertEquals( 1, pool.getPathPlaybacks( path ).size() );
        assertEquals( 0.6f, pool.getPathPlaybacks( path ).get( 0 ).leftVolume, 0f );
        LLAudio.playSound( act, path, 0.3f, false );  // already loaded: plays at once
        assertEquals( 0.3f, pool.getPathPlaybacks( path ).get( 1 ).leftVolume, 0f );

        // A new modified time makes the old key stale. It is dropped, and the file loads again
        // under a different id.
        f.setLastModified( 2_000_000L );
        LLAudio.playSound( act, path, 0.5f, false );
        assertFalse( LLAudioSoundPool.INSTANCE.getLoadedSounds().containsKey( path + "|1000000" ) );
        assertNotEquals( id, loaded( path + "|2000000" ) );
        pool.notifyPathLoaded( path, true );
        assertEquals( 0.5f, pool.getPathPlaybacks( path ).get( 2 ).leftVolume, 0f );
    }

    @Test
    public void aPreloadedSoundStaysSilentUntilPlayed() throws Exception
    {
        String path = userFile( "pre.mp3", 1_000_000L ).getPath();
        // Loading alone must play nothing, even once loaded; playPool then plays at the given
        // volume.
        LLAudio.loadPoolSound( act, path, path );
        loaded( path + "|1000000" );
        soundPool().notifyPathLoaded( path, true );
        assertTrue( soundPool().getPathPlaybacks( path ).isEmpty() );
        LLAudio.playPool( act, path, path, 0.4f, 1f );
        assertEquals( 0.4f, soundPool().getPathPlaybacks( path ).get( 0 ).leftVolume, 0f );
    }

    private static ShadowSoundPool soundPool() throws Exception
    {
        // soundPool is a private static field, read by reflection with a null target.
        Field field = LLAudioSoundPool.class.getDeclaredField( "soundPool" );
        field.setAccessible( true );
        return shadowOf( (SoundPool) field.get( null ) );
    }

    /** Waits for the sound pool's background load of this key. */
    private static int loaded( String _key ) throws InterruptedException
    {
        // Polls for up to about five seconds. It returns the sound id, and a key that never
        // appears fails on unboxing the null result.
        for ( int i = 0; i < 500 && !LLAudioSoundPool.INSTANCE.getLoadedSounds().containsKey( _key ); i++ )
            Thread.sleep( 10 );
        return LLAudioSoundPool.INSTANCE.getLoadedSounds().get( _key );
    }

    @Test
    public void durationIsCachedPerAssetAndPerPrivateFileVersion() throws Exception
    {
        File f = userFile( "rec.3gp", 1_000_000L );
        // An asset and a private file both give 2000, and a missing file gives 0.
        assertEquals( 2000, LLAudio.durationForFile( act, TUNE, false ) );
        assertEquals( 2000, LLAudio.durationForFile( act, f.getPath(), true ) );
        assertEquals( 0, LLAudio.durationForFile( act, "missing.ogg", false ) );
        // After the provider switches to 3000, cached values still return 2000. Only a new
        // modified time on the private file creates a new entry with 3000.
        ShadowMediaPlayer.setMediaInfoProvider( ds -> new MediaInfo( 3000, 0 ) );
        assertEquals( 2000, LLAudio.durationForFile( act, TUNE, false ) );
        assertEquals( 2000, LLAudio.durationForFile( act, f.getPath(), true ) );
        f.setLastModified( 2_000_000L );
        assertEquals( 3000, LLAudio.durationForFile( act, f.getPath(), true ) );
    }

    @Test
    public void poolSoundTakesAFreeEntryFreedOnCompletionAndBackgroundPausesAndResumes()
    {
        LLAudioPlayerPool pool = act.getAudioHelper().getAudioPlayerPool();
        made.clear();
        // Two effects started back to back, so the first entry is still playing when the second
        // arrives.
        pool.startLoadingSound( TUNE, 0.7f, false );
        pool.startLoadingSound( TUNE, 0.5f, false );
        ShadowLooper.idleMainLooper();
        assertEquals( 2, made.size() );  // the first entry is busy, so the second sound gets its own
        assertEquals( STARTED, shadowOf( made.get( 0 ) ).getState() );
        assertEquals( 0.5f, shadowOf( made.get( 1 ) ).getLeftVolume(), 0f );

        // 2100 ms passes the 2000 ms duration, so the first player completes and returns to IDLE,
        // freeing its entry.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 2100 ) );
        assertEquals( IDLE, shadowOf( made.get( 0 ) ).getState() );
        pool.startLoadingSound( TUNE, 0.9f, false );
        ShadowLooper.idleMainLooper();
        assertEquals( 2, made.size() );  // a freed entry is reused
        assertEquals( STARTED, shadowOf( made.get( 0 ) ).getState() );
        assertEquals( 0.9f, shadowOf( made.get( 0 ) ).getLeftVolume(), 0f );

        // A final argument of true routes the sound to the looping background player, which pool
        // pause and resume change directly, with no looper idling.
        pool.startLoadingSound( TUNE, 0.3f, true );
        ShadowLooper.idleMainLooper();
        MediaPlayer bg = pool.backgroundMediaPlayer().m_player;
        assertTrue( bg.isLooping() );
        assertEquals( STARTED, shadowOf( bg ).getState() );
        pool.pauseMusic();
        assertEquals( PAUSED, shadowOf( bg ).getState() );
        pool.resumeMusic();
        assertEquals( STARTED, shadowOf( bg ).getState() );
    }

    @Test
    public void aMissingEffectFreesItsEntry()
    {
        LLAudioPlayerPool pool = new LLAudioPlayerPool( act );
        made.clear();
        // A missing asset and a missing private file come before one real asset.
        pool.startLoadingSound( "missing.ogg", 1f, false );
        pool.startLoadingSound( act.getFilesDir() + "/missing.mp3", 1f, false );
        pool.startLoadingSound( TUNE, 1f, false );
        ShadowLooper.idleMainLooper();
        assertEquals( 1, made.size() );  // each failed load left the entry free for the next sound
        assertEquals( STARTED, shadowOf( made.get( 0 ) ).getState() );
    }

    @Test
    public void newMusicPlaysAfterPauseAndRightAfterStop() throws Exception
    {
        // as on a device, a call in the wrong state throws
        ShadowMediaPlayer.setCreateListener( ( mp, shadow ) -> shadow.setInvalidStateBehavior( EMULATE ) );
        LLAudioPlayerPool pool = new LLAudioPlayerPool( act );
        pool.startLoadingSound( TUNE, 0.3f, true );
        ShadowLooper.idleMainLooper();
        // Starting new music while paused must still reach STARTED at the new volume.
        pool.pauseMusic();
        pool.startLoadingSound( TUNE, 0.6f, true );
        ShadowLooper.idleMainLooper();
        MediaPlayer bg = pool.backgroundMediaPlayer().m_player;
        assertEquals( STARTED, shadowOf( bg ).getState() );
        assertEquals( 0.6f, shadowOf( bg ).getLeftVolume(), 0f );

        // Three rounds check that starting right after a stop never leaves the new player
        // unstarted. The 100 ms sleep gives background work time before the looper is idled.
        for ( int i = 0; i < 3; i++ )
        {
            pool.stopMusic();
            pool.startLoadingSound( TUNE, 0.8f, true );  // before the stopped player's release runs
            Thread.sleep( 100 );
            ShadowLooper.idleMainLooper();
            assertEquals( STARTED, shadowOf( pool.backgroundMediaPlayer().m_player ).getState() );
        }
    }
}
