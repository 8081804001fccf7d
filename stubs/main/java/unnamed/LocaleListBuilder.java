// Stand-in for androidx.core's locale-list compat builder (androidx.core is not served by Maven
// Central): an android.os.LocaleList of the given locales.
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public class LocaleListBuilder
{
    public static LocaleList toLocaleList ( Locale[] _locales )
    {
        return new LocaleList( _locales );
    }
}
