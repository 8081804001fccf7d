// Stand-in for androidx.core's locale-list compat interface (androidx.core is not served by Maven
// Central): the number of locales and the first one.
package unnamed;

import java.util.Locale;

public interface LocaleCollection
{
    int size ();

    Locale get ();
}
