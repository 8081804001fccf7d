/*
 * Drives one background music player through a process-wide singleton whose load, pause, resume
 * and stop calls only launch tasks on a coroutine scope bound to the main dispatcher. The static
 * exoPlayer, currentSoundPath and currentSoundVolume are shared with those tasks, and resumeMusic
 * reloads from the saved path and volume when no player exists. stopAndReleasePlayer instead tears
 * down the current player directly, step by step, and ends by clearing exoPlayer so the next
 * resume reloads.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

import com.google.common.collect.ImmutableList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

import unnamed.AnalyticsHub;
import unnamed.BandwidthEstimator;
import unnamed.Checks;
import unnamed.CommonUtils;
import unnamed.CueGroupSnapshot;
import unnamed.DeviceInfo;
import unnamed.IndexedRunnable;
import unnamed.LibraryModules;
import unnamed.ListenerEventAction;
import unnamed.ListenerHolder;
import unnamed.MediaEnginePlayer;
import unnamed.MediaEnginePlayerImpl;
import unnamed.MusicControlTask;
import unnamed.MusicLoadTask;
import unnamed.PlaybackState;
import unnamed.PlayerHandler;

public final class LLAudioBackground
{
	private static final String TAG = "cocos2dj::BK_Music";
	private static final boolean debugClass = false;

  	public static final LLAudioBackground INSTANCE;

	public static MediaEnginePlayer exoPlayer;
	private static final CoroutineScope coroutineScope;

	public static final Object lock;

	public static Float currentSoundVolume;

	public static String currentSoundPath;

	private LLAudioBackground()
	{
	}

	static
	{
		INSTANCE = new LLAudioBackground();

		// reading the default dispatcher makes sure Dispatchers is initialised first
		Dispatchers.getDefault();
		// The supervisor job keeps one failing task from cancelling the scope, so later music
		// calls can still launch.
		CoroutineContext context = Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null));
		if (context.get(Job.Key) == null)
		{
			context = context.plus(JobKt.Job(null));
		}

		coroutineScope = CoroutineScopeKt.CoroutineScope(context);
		lock = new Object();
		// The volume starts at full while currentSoundPath starts null, so resumeMusic reloads
		// nothing until a path has been stored.
		currentSoundVolume = 1.0f;
	}

	public void startLoadingSound(Context mContext, String soundPath, float soundVolume)
	{
		// getClass() throws NullPointerException on a null context or path, so the failure shows
		// at the call rather than inside the launched task.
		mContext.getClass();
		soundPath.getClass();
		BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MusicLoadTask( soundVolume, soundPath, mContext));
	}


	public void stopMusic()
	{
		// The argument selects the action: 0 is used for pause, 1 for resume, 2 for stop.
		BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MusicControlTask(2));
	}

	public void pauseMusic()
	{
		BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MusicControlTask(0));
	}

	public void resumeMusic(Context context)
	{
		context.getClass();

		String path = currentSoundPath;
		Float volume = currentSoundVolume;

		// With no player, resuming means loading again from the saved path and volume; the volume
		// is unboxed to a float, and nothing happens if either is null.
		if (exoPlayer == null)
		{
			if (path != null && volume != null)
			{
				startLoadingSound(context, path, volume);
			}
		}
		else
		{
			BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MusicControlTask(1));
		}
	}

    public void stopAndReleasePlayer()
    {
		// Reading the field once keeps the whole teardown on one player; the cast assumes the
		// implementation type.
		MediaEnginePlayer temp = exoPlayer;
        if (temp != null)
        {
			MediaEnginePlayerImpl player = (MediaEnginePlayerImpl)temp;

			// stop the player
			player.verifyApplicationThread();
			player.stopInternal(null);
			new CueGroupSnapshot(ImmutableList.of());

			// release the player
			StringBuilder builder = new StringBuilder("Release ")
					.append(Integer.toHexString(System.identityHashCode(player))).append(" [AndroidXMedia3/1.7.1] [")
					.append(DeviceInfo.DEBUG_INFO).append("] [");
			String modules;
			synchronized (LibraryModules.class)
			{
				modules = LibraryModules.registeredModulesString;
			}
			CommonUtils.logInfo("ExoPlayerImpl", builder.append(modules).append("]").toString());
			player.verifyApplicationThread();
			player.noisyReceiver.disable();
			player.wakeLockManager.setStayAwake(false);
			player.wifiLockManager.setStayAwake(false);
			// A failing internal release sends an event to the listeners before the listener set
			// is released on the next line.
			if (!player.internalPlayer.release())
			{
				player.listeners.sendEvent(10, new ListenerEventAction(8, (byte) 0));
			}
			player.listeners.release();
			player.playbackInfoUpdate.handler.removeCallbacksAndMessages(null);

			// detach the analytics listener from the bandwidth estimator
			BandwidthEstimator bandwidth = player.bandwidthEstimator;
			AnalyticsHub analyticsHub = player.analyticsHub;
			CopyOnWriteArrayList<ListenerHolder> listenerList = bandwidth.eventDispatcher.listeners;
			// Removing while iterating works because a CopyOnWriteArrayList iterator walks a
			// snapshot; each matching holder is marked released first.
			for (ListenerHolder holder : listenerList)
			{
				if (holder.listener == analyticsHub)
				{
					holder.released = true;
					listenerList.remove(holder);
				}
			}

			PlaybackState state = player.playbackInfo;
			// An offload-sleeping state first gets an estimated position; the masked state then
			// gets a loading period whose buffered position equals its playback position, with
			// total buffered duration zero.
			if (state.sleepingForOffload)
			{
				player.playbackInfo = state.copyWithEstimatedPosition();
			}
			PlaybackState idleState = MediaEnginePlayerImpl.maskPlaybackState(player.playbackInfo, 1);
			player.playbackInfo = idleState;
			PlaybackState loadingState = idleState.copyWithLoadingPeriod(idleState.periodId);
			player.playbackInfo = loadingState;
			loadingState.bufferedPositionUs = loadingState.positionUs;
			player.playbackInfo.totalBufferedDurationUs = 0L;

			AnalyticsHub analytics = player.analyticsHub;
			PlayerHandler handler = analytics.handler;
			Checks.checkNotNull(handler);
			handler.post(new IndexedRunnable(5, analytics));

			Surface surface = player.ownedSurface;
			// Only the surface held in ownedSurface is released, then cleared so it is not
			// released twice.
			if (surface != null)
			{
				surface.release();
				player.ownedSurface = null;
			}
        }
        // Cleared even when there was no player, so a later resumeMusic takes the reload path.
        exoPlayer = null;
    }




}
