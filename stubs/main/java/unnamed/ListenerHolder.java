// Stand-in for Media3's listener entry (androidx.media3, not served here): a listener and whether it
// was released.
package unnamed;

public class ListenerHolder
{
    public final Object listener;
    public boolean released;

    public ListenerHolder( Object _listener ) { listener = _listener; }
}
