package org.cocos2dx.llutil;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Pool of LLAudioMedia keyed by the decimal string of their index. A background entry is created
 * at index 0, and new entries are added while maxId is below MAX_MEDIAPOOL, so indices run 0 to
 * 10.
 */
public class LLAudioPlayerPool 
{	
	private static final String TAG = "cocos2dj::LLAPPool";
	private static final boolean debugClass = false;

	static final int MAX_MEDIAPOOL = 10;

	private final HashMap<String, LLAudioMedia> mPools;
	private Activity m_activity = null;
	/**
	 * Static, so every pool instance shares the background play state.
	 */
	private static boolean m_isPlayingBackground = false;
	private static boolean m_wasPlayingBackground = false;


	private int maxId = -1;

	public LLAudioPlayerPool(Activity activity)
	{
		mPools = new HashMap<>();

		m_activity = activity;
		insertFakeBackground();
	}

	private void insertFakeBackground()
	{
		// inserisco uno sfondo vuoto
		maxId++;
		MediaPlayer player = new MediaPlayer();
		// With this placeholder and its empty path, backgroundMediaPlayer always finds an entry,
		// and prepareAsync returns early on it.
		LLAudioMedia fakeMedia =  new LLAudioMedia(m_activity, player, "", 0.5f, true, maxId );
		mPools.put(""+maxId,  fakeMedia );
	}

	public LLAudioMedia backgroundMediaPlayer()
	{
		for (LLAudioMedia item : mPools.values())
			if ( null!=item && item.m_isBackground)
				return item;

		return null;
	}

	public void pauseMusic()
	{
		try
		{
			// Remembers whether music was playing, so resumeMusic restarts it only in that case.
			m_wasPlayingBackground = m_isPlayingBackground;
			// stop
			if ( m_wasPlayingBackground )
			{
				LLAudioMedia media =  backgroundMediaPlayer();
				if ( media != null && media.m_player != null && media.m_player.isPlaying() )
				{
					media.m_player.pause();
					m_isPlayingBackground = false;
				}
			}
		}
		catch (Exception crEx) { }
	}

	public void resumeMusic()
	{
		try
		{
			if ( !m_isPlayingBackground )
			{
				LLAudioMedia media =  backgroundMediaPlayer();
				if (media != null)
				{
					if (media.m_player == null)
						media.m_player = new MediaPlayer();

					if (!media.m_player.isPlaying())
					{
						// resume the previous track if background music was playing
						if (m_wasPlayingBackground)
						{
							// An available entry has been reset or never loaded, so the track is
							// loaded again. Otherwise the paused player is restarted.
							if (media.isAvailable)
							{
								startLoadingSound(media.m_soundPath, media.m_volume, true);
							} else
							{
								if (!media.m_player.isPlaying())
									media.m_player.start();
							}
						}

						// Set even when nothing was restarted, so a further resume does nothing
						// until the next pause.
						m_isPlayingBackground = true;
					}
				}
			}
		}
		catch (Exception crEx) { }

	}

	public void startLoadingSound(String soundName, float volume, boolean isBackground)
	{
		try
		{
			// -1 means no free entry was found and the pool has reached its limit.
			int idx = updateStates( soundName, volume, isBackground );
			if ( idx != -1)
			{
				LLAudioMedia media =  mPools.get(idx+"" );
				if (media != null)
					media.prepareAsync(m_activity);

				if (isBackground)
					m_isPlayingBackground = m_wasPlayingBackground = true;
			}
		}
		catch (Exception crEx) { }
	}

	public void stopMusic()
	{
		try
		{
			// The remembered flag keeps a true value after a stop, so a later resumeMusic loads
			// the track again.
			m_wasPlayingBackground = m_isPlayingBackground;
			// stop background sound if it was playing
			if ( m_wasPlayingBackground )
			{
				LLAudioMedia media =  backgroundMediaPlayer();
				if ( media != null)
					media.resetPlayer();
				m_isPlayingBackground = false;
			}
		}
		catch (Exception crEx) { }
	}

	/**
	 * Stops non-background players that are still playing. Sounds longer than 1000 ms are kept
	 * while within their duration. For example, a 3000 ms clip started 1200 ms ago keeps playing,
	 * while a 400 ms clip is stopped. An unset start time always stops.
	 */
	public void stopPlayers()
	{
		try
		{
			long lTimeMilliseconds = new Timestamp(System.currentTimeMillis()).getTime();
			for (LLAudioMedia item : mPools.values())
			{
				if (item.m_isBackground)
					continue;
				if ( null == item.m_player )
					continue;
				if ( !item.m_player.isPlaying() )
					continue;

				// ulteriori condizioni di check;
				// resetto per qualsiasi errore, e anche se il tempo di player è più di un secondo
				// ed è superiore al tempo di riproduzione stabilito
				int timeRun = (int) (lTimeMilliseconds - item.startPlayTime);
				boolean needStop = true;

				if ( item.startPlayTime > 0 )
				{
					if (item.lenght > 1000 ) // questi sono effetti sonori, se sono  piu lunghi di un secondo
					{
						if (item.lenght > timeRun)
						{
							// devo aspettare altrimenti i file lunghi non si riproducono mai (es. slot)
							needStop = false;
						}
					}
				}

				if (needStop)
				{
					item.resetPlayerWithForce(false);
				}
			}
		}
		catch (Exception crEx) { }
	}

	/**
	 * Returns the index to use: the background entry for music, else the first available
	 * non-background entry. When none matches, a new entry is created below the limit; -1 means
	 * the pool is full.
	 */
	public int updateStates(final String desideredPath, final float volume, final boolean isBGm)
	{
		boolean foundPlayer = false;

		// A missing asset is only logged, since paths starting with "/" are user files and never
		// assets.
		boolean doesExist = LLFileHelper.doesAssetExist(m_activity, desideredPath);
		if (!doesExist)
		{
			// check it is a file
			Log.d(TAG,"  > audio file not here: "+desideredPath);
		}

        long lTimeMilliseconds = new Timestamp(System.currentTimeMillis()).getTime();

        int foundIndex = -1;
		for (LLAudioMedia findme : mPools.values())
		{
			// look if it should stop a player

			if ( findme.m_player != null && !findme.m_isBackground && findme.startPlayTime > 0 )
			{
				int timeRun = (int) (lTimeMilliseconds - findme.startPlayTime);
				int lenght = findme.lenght;
				boolean violatedTiming = false;

				// More than 3 ms past the duration counts as overrun; a 2000 ms clip running 2004
				// ms is reset. An unknown length allows 8000 ms.
				if (lenght > 0 && (lenght + 3) < timeRun)
				{
					violatedTiming = true;
				} else if (lenght == -1)
				{
					if (timeRun > 8000)
						violatedTiming = true;
				}

				// se il tempo non è valido, fermo
				if (violatedTiming)
				{
					findme.resetPlayerWithForce(false);
				}
			}
			// the first matching player is reused
			if (isBGm && findme.m_isBackground)
			{
				// ho un solo background alla volta
				foundPlayer = true;
				foundIndex = findme.m_idx;
				// The loop stops at the first match, so later entries skip the timing check and
				// the maxId update.
				break;
			} else if (!isBGm && findme.isAvailable && !findme.m_isBackground)
			{
				foundPlayer = true;
				foundIndex = findme.m_idx;
				break;
			}

			// mi appunto il OneIndex
			if (findme.m_idx > maxId)
				maxId = findme.m_idx;
		}

		if ( !foundPlayer )
		{
			if ( maxId < MAX_MEDIAPOOL )
			{
				// Increment the oneIndex
				maxId++;
				MediaPlayer player = new MediaPlayer();
				LLAudioMedia newMedia = new LLAudioMedia(m_activity, player, desideredPath, volume, isBGm, maxId);
				// put in pool
                mPools.put("" + maxId, newMedia);
                foundIndex = maxId;
            }
        } else
        {
            LLAudioMedia toUpdate = mPools.get("" + foundIndex);

            toUpdate.updateSound(desideredPath, volume);

			// A released entry has no player, so a new one is created for prepareAsync.
			if (toUpdate.m_player == null)
				toUpdate.m_player = new MediaPlayer();

            // refresh the pool
            mPools.remove("" + foundIndex);
            mPools.put("" + foundIndex, toUpdate);
        }

        return foundIndex;
    }


}
