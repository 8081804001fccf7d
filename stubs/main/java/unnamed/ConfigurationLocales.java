// Stand-in for androidx.core's configuration compat (androidx.core is not served by Maven Central):
// the locales of a configuration.
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public class ConfigurationLocales
{
    public static LocaleList fromConfiguration ( Configuration _config )
    {
        return _config.getLocales();
    }
}
