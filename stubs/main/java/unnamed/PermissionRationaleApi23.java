// Stand-in for androidx.core's permission rationale helper for API 23 and up (androidx.core is not
// served by Maven Central): the activity answers.
package unnamed;

import android.app.Activity;

public class PermissionRationaleApi23
{
    public static boolean shouldShowRationale ( Activity _activity, String _name )
    {
        return _activity.shouldShowRequestPermissionRationale( _name );
    }
}
