// Stand-in for androidx.core's LocaleListCompat (androidx.core is not served by Maven Central): it
// holds the locales and names the API level from which android.os.LocaleList exists.
package unnamed;

public class LocaleListWrapper
{
    public static final int minSdk = 24;

    public final LocaleCollection locales;

    public LocaleListWrapper ( LocaleCollection _locales )
    {
        locales = _locales;
    }
}
