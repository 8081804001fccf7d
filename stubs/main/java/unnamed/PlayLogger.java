// Stand-in for the Play in-app review library's logger (the library isn't served here): writes under
// the "PlayCore" log tag, each message prefixed with its own tag.
package unnamed;

import android.util.Log;

import java.util.Locale;

public class PlayLogger
{
    public final String tag;

    public PlayLogger ( String _tag )
    {
        tag = _tag;
    }

    public void info ( String _format, Object... _args )
    {
        if ( Log.isLoggable ( "PlayCore", Log.INFO ) )
        {
            Log.i ( "PlayCore", format ( tag, _format, _args ) );
        }
    }

    public static String format ( String _tag, String _format, Object[] _args )
    {
        return _tag + " : " + ( _args.length > 0 ? String.format ( Locale.US, _format, _args ) : _format );
    }
}
