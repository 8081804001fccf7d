// Stand-in for Media3's player interface (androidx.media3, not served here): the playback calls the
// background-music tasks make on the current player.
package unnamed;

public interface MediaEnginePlayer
{
    void play();

    void pause();
}
