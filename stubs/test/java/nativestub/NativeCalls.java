// Stand-in for the game's C++ side: the shadows in this package take the place of the native
// methods. Each call is recorded in order, with its arguments, and printed as one line.
package nativestub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeCalls
{
    public static final List<String> CALLS = Collections.synchronizedList( new ArrayList<>() );

    private NativeCalls() {}

    static void record( String _name, Object... _args )
    {
        StringBuilder sb = new StringBuilder( _name ).append( '(' );
        for ( int i = 0; i < _args.length; i++ )
        {
            sb.append( i > 0 ? ", " : "" ).append( _args[i] );
        }
        String line = sb.append( ')' ).toString();
        CALLS.add( line );
        System.out.println( line );
    }

    public static void clear()
    {
        CALLS.clear();
    }

    /** The recorded calls of this name, with their arguments. */
    public static List<String> named( String _name )
    {
        List<String> out = new ArrayList<>();
        synchronized ( CALLS )
        {
            for ( String c : CALLS )
            {
                if ( c.startsWith( _name + "(" ) ) out.add( c );
            }
        }
        return out;
    }
}
