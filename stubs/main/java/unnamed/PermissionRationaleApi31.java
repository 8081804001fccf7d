// Stand-in for androidx.core's permission rationale helper for API 31 (androidx.core is not served
// by Maven Central): the package manager answers.
package unnamed;

import android.app.Activity;

public class PermissionRationaleApi31
{
    public static boolean shouldShowRationale ( Activity _activity, String _name )
    {
        return _activity.getPackageManager().shouldShowRequestPermissionRationale( _name );
    }
}
