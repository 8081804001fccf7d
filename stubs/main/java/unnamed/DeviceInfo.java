// Stand-in for Media3's device description (androidx.media3, not served here), used in its log lines.
package unnamed;

import android.os.Build;

public class DeviceInfo
{
    public static final String DEBUG_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
