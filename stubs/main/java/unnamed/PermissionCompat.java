// Stand-in for androidx.core's permission compat calls (androidx.core is not served by Maven
// Central): the check asks the context for this process, the request goes to the activity.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class PermissionCompat
{
    public static int checkSelfPermission ( Context _context, String _name )
    {
        return _context.checkPermission( _name, Process.myPid(), Process.myUid() );
    }

    public static void requestPermissions ( Activity _activity, String[] _names, int _code )
    {
        _activity.requestPermissions( _names, _code );
    }
}
