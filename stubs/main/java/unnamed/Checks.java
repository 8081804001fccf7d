// Stand-in for Media3's assertions (androidx.media3, not served here).
package unnamed;

public class Checks
{
    public static <T> T checkNotNull( T _reference )
    {
        if ( _reference == null ) throw new NullPointerException();
        return _reference;
    }
}
