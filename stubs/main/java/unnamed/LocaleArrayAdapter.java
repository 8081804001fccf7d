// Stand-in for androidx.core's locale-list compat over a Locale array, before API 24 (androidx.core
// is not served by Maven Central).
package unnamed;

import java.util.Locale;

public class LocaleArrayAdapter implements LocaleCollection
{
    private final Locale[] mLocales;

    public LocaleArrayAdapter ( Locale[] _locales )
    {
        mLocales = _locales;
    }

    @Override
    public int size ()
    {
        return mLocales.length;
    }

    @Override
    public Locale get ()
    {
        return mLocales[0];
    }
}
