// Stand-in for androidx.core's LocaleListCompat (androidx.core is not served by Maven Central): it
// holds the locales.
package unnamed;

public class LocaleListWrapper
{
    public final LocaleCollection locales;

    public LocaleListWrapper ( LocaleCollection _locales )
    {
        locales = _locales;
    }
}
