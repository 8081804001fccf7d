package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.MediaCompletionListener;
import unnamed.MediaErrorListener;

/**
 * Class which wraps a MediaPlayer. Basic functionnalities are wrapped to solve main problems.
 *
 */
public class LLAudioMedia implements MediaPlayer.OnPreparedListener
{
	private static final String TAG = "cocos2dj::LLAudioMedia";
	private static final boolean debugClass = false;
	private static final boolean debugVolume = false;

	private Activity m_activity;

	public MediaPlayer m_player;
	public boolean isAvailable = true;
	public boolean m_isResetting = false;
	public boolean m_isBackground;
	public boolean hasStarted = false;
	public String m_soundPath = "";
	public float m_volume = 1;
	public int m_idx;
	/**
	 * Duration in milliseconds from getDuration once prepared, or -1 when unknown. The pool
	 * applies a fixed timeout to -1.
	 */
	public int lenght = -1;

	public long askedLoadedTime = -1;
	/**
	 * Wall-clock milliseconds when playback started, or -1 before that. The pool measures running
	 * time from it.
	 */
	public long startPlayTime = -1;

	public LLAudioMedia(Activity act, MediaPlayer _player, String soundPath, float volume, boolean isBackground, int idx) 
	{
		m_activity = act;
		m_player = _player;
		m_isBackground = isBackground;
		m_idx = idx;
		updateSound(soundPath, volume);
	}

	/**
	 * Entry point for the worker thread started by resetPlayerWithForce.
	 */
	public static void runResetPlayer(MediaPlayer player)
	{
		resetPlayerState(player);
	}

	/**
	 * Releases a player already taken from its entry; release errors are ignored. The entry's
	 * fields are reset by resetPlayerWithForce, so this thread touches none of them.
	 */
	private static void resetPlayerState(MediaPlayer player)
	{
		try
		{
			if ( null != player )
				player.release();
		}
		catch (Exception crEx) { }
	}

	/**
	 * Change sound to another whichever old was the state.
	 * Do not call if sound is not available or if prepareAsync is being performed.
	 * @param activity
	 */
    private void prepareAsyncBundleSound(Activity activity)
    {
		if ( null == m_soundPath || null==m_player )
			return;

		AssetFileDescriptor afd = null;
		try
		{
			// Asset paths are relative to the APK assets, and openFd works only for assets stored
			// uncompressed.
			afd = activity.getAssets().openFd(m_soundPath);
			m_player.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(),
					afd.getLength());
		}
		catch (IOException e)
		{
            Log.e(TAG, "Error preparing media", e);
            // An IOException skips preparing and frees the entry. An IllegalStateException falls
            // through and prepareAsync is still attempted.
            resetPlayerWithForce(false);
            return;
		}
		catch (IllegalStateException ise)
		{
			Log.e(TAG, "IllegalStateException in setDataSource or prepareAsync", ise);
		}
		finally
		{
			// the descriptor is closed whatever happened
			if ( null != afd )
			{
				try
				{
					// The player does not need the descriptor once setDataSource returns, so it is
					// closed before preparing.
					afd.close();
				}
				catch (IOException closeEx)
				{
					Log.e(TAG, "Failed to close AssetFileDescriptor", closeEx);
				}
			}
		}

		try
		{
			m_player.setOnPreparedListener(this);
			m_player.prepareAsync();
		}
		catch (Exception e)
		{
			resetPlayerWithForce(false);
        }
	}

	private void prepareAsyncUserSound(Activity activity)
	{
		if ( null == m_soundPath || null==m_player )
			return;
		try
		{
			// The player does not need the descriptor once setDataSource returns, so the stream
			// is closed before preparing, whatever happened.
			try (FileInputStream fis = new FileInputStream(m_soundPath))
			{
				m_player.setDataSource(fis.getFD());
			}
			m_player.setOnPreparedListener(this);
			m_player.prepareAsync();
		}
		catch (IllegalStateException ise)
		{
			Log.e(TAG, "IllegalStateException in setDataSource or prepareAsync", ise);
			resetPlayerWithForce(false);
		}
		catch (Exception e)
		{
			// a missing or unreadable file frees the entry
			resetPlayerWithForce(false);
		}
	}

    /**
     * Paths starting with "/" are read from the file system; all others are asset paths.
     */
    public boolean isUserFile(String soundPath)
	{
		// I use a convention to define user files
		return soundPath.startsWith("/");
	}


    /**
     * Background sounds loop. Any failure while starting forces a full reset of the entry.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
	{
		try
		{
        	if ( null != mp )
        	{
				if (m_isBackground)
					mp.setLooping(true);

                mp.setVolume(m_volume, m_volume);

				// prevent stopPlayer when it is not playng


                lenght = mp.getDuration();
                mp.seekTo(0);
                mp.start();

				startPlayTime = new Timestamp(System.currentTimeMillis()).getTime();
				hasStarted = true;
        	}
		}
		catch (Exception ex)
		{
			resetPlayerWithForce(true);
		}
	}

	/**
	 * The slot is marked busy before any check, so an empty path or missing player still leaves
	 * isAvailable false.
	 */
	public void prepareAsync(Activity activity)
	{
		isAvailable = false;
		if ( null == m_soundPath || m_soundPath.equals("") )
			return;

		if ( null == m_player)
			return;

		try
		{
			// setDataSource needs the idle state, so the player is reset first whatever its state
			// (playing, paused, prepared or completed).
			m_player.reset();
		}
		catch ( Exception ex )
		{
			return;
		}

        m_player.setOnCompletionListener(new MediaCompletionListener(this));
        m_player.setOnErrorListener(new MediaErrorListener(this));

		if (isUserFile(m_soundPath))
			prepareAsyncUserSound(activity);
		else
        	prepareAsyncBundleSound(activity);
	}

	public void resetPlayer()
	{
		// prima resetto tutto, poi mando il release e lo considero terminato
		resetPlayerWithForce(true);
	}

    /**
     * With force, the MediaPlayer is taken from the entry and released on a new thread, so a sound
     * loaded next gets a new player. Without it, the player is kept in the idle state. The fields
     * are reset here either way. A failing stop or reset switches to force. m_isResetting blocks
     * re-entry until the fields are reset.
     */
    public void resetPlayerWithForce(boolean force)
	{
		if ( null == m_player || m_isResetting )
			return;

		m_isResetting = true;
		// prima vedo se è necessario che lo metta a nullo
		// stop e reset solo se sta suonando
		try
		{
			if ( m_player.isPlaying() )
				this.m_player.stop();
			this.m_player.reset();
		}
		catch (Exception exReset)
		{
			force = true;
		}
		// If the worker thread cannot be started, the player stays on the entry.
		try
		{
			// the release runs on another thread, on the player taken from the entry
			if ( force && null!=m_player )
			{
				final MediaPlayer released = m_player;
				ExecutorService releaser = Executors.newSingleThreadExecutor();
				releaser.execute(()->
				{
					LLAudioMedia.runResetPlayer(released);
				});
				// the thread ends once the release has run
				releaser.shutdown();
				m_player = null;
			}
		}
		catch (Exception exEx)
		{
		}

		isAvailable = true;
		hasStarted = false;
		lenght = -1;
		askedLoadedTime = -1;
		startPlayTime = -1;
		m_isResetting = false;
	}

	public void updateSound(String soundPath, float volume)
	{
		m_soundPath = soundPath;
		m_volume = volume;
	}



}
