// Stand-in for a Media3 listener event (androidx.media3, not served here): the event's kind and flag.
package unnamed;

public class ListenerEventAction
{
    public final int kind;
    public final byte flag;

    public ListenerEventAction( int _kind, byte _flag )
    {
        kind = _kind;
        flag = _flag;
    }
}
