// Stand-in for Media3's ExoPlayer (androidx.media3, not served here): plays one asset through
// android.media.MediaPlayer, with the parts LLAudioBackground.stopAndReleasePlayer tears down.
// Like a device player it reports a bad source in the log instead of throwing.
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;

public class MediaEnginePlayerImpl implements MediaEnginePlayer
{
    private static final String TAG = "MediaEnginePlayer";

    /** Owns the MediaPlayer; release() reports whether it was released in time. */
    public static class InternalPlayer
    {
        public final MediaPlayer mediaPlayer = new MediaPlayer();

        public boolean release()
        {
            mediaPlayer.release();
            return true;
        }
    }

    /** Wake lock and Wi-Fi lock manager: holds its lock while asked to stay awake. */
    public static class LockManager
    {
        public boolean stayAwake;

        public void setStayAwake( boolean _stayAwake ) { stayAwake = _stayAwake; }
    }

    /** Becoming-noisy receiver: pauses on headphone unplug while enabled. */
    public static class NoisyReceiver
    {
        public boolean enabled = true;

        public void disable() { enabled = false; }
    }

    /** The player's listeners; none are added here, and no event is sent once released. */
    public static class ListenerSet
    {
        public boolean released;

        public void sendEvent( int _event, ListenerEventAction _action ) {}

        public void release() { released = true; }
    }

    public static class PlaybackInfoUpdate
    {
        public final PlayerHandler handler = new PlayerHandler( Looper.getMainLooper() );
    }

    private final Context context;
    public final InternalPlayer internalPlayer = new InternalPlayer();
    public final NoisyReceiver noisyReceiver = new NoisyReceiver();
    public final LockManager wakeLockManager = new LockManager();
    public final LockManager wifiLockManager = new LockManager();
    public final ListenerSet listeners = new ListenerSet();
    public final PlaybackInfoUpdate playbackInfoUpdate = new PlaybackInfoUpdate();
    public final AnalyticsHub analyticsHub = new AnalyticsHub();
    public final BandwidthEstimator bandwidthEstimator = new BandwidthEstimator();
    public PlaybackState playbackInfo = new PlaybackState();
    public Surface ownedSurface;

    public MediaEnginePlayerImpl( Context _context )
    {
        context = _context;
        bandwidthEstimator.eventDispatcher.listeners.add( new ListenerHolder( analyticsHub ) );
    }

    /** The media item: an asset path, as for an asset:/// URI. */
    public void setAsset( String _path )
    {
        try ( AssetFileDescriptor afd = context.getAssets().openFd( _path ) )
        {
            internalPlayer.mediaPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
        }
        catch ( Exception e )
        {
            CommonUtils.logInfo( TAG, "Source error " + _path + ": " + e );
        }
    }

    public void setLooping( boolean _looping ) { internalPlayer.mediaPlayer.setLooping( _looping ); }

    public void setVolume( float _volume ) { internalPlayer.mediaPlayer.setVolume( _volume, _volume ); }

    /** State 3 (ready) once prepared; it stays 1 (idle) on a bad source. */
    public void prepare()
    {
        try
        {
            internalPlayer.mediaPlayer.prepare();
            playbackInfo.playbackState = 3;
        }
        catch ( Exception e )
        {
            CommonUtils.logInfo( TAG, "Prepare error: " + e );
        }
    }

    @Override
    public void play()
    {
        if ( playbackInfo.playbackState == 3 ) internalPlayer.mediaPlayer.start();
    }

    @Override
    public void pause()
    {
        if ( playbackInfo.playbackState == 3 ) internalPlayer.mediaPlayer.pause();
    }

    public void verifyApplicationThread()
    {
        if ( Looper.myLooper() != Looper.getMainLooper() )
            throw new IllegalStateException( "Player is accessed on the wrong thread" );
    }

    public void stopInternal( Exception _error )
    {
        if ( playbackInfo.playbackState == 3 ) internalPlayer.mediaPlayer.stop();
    }

    public static PlaybackState maskPlaybackState( PlaybackState _info, int _state )
    {
        PlaybackState masked = _info.copy();
        masked.playbackState = _state;
        return masked;
    }
}
