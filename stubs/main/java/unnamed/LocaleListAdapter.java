// Stand-in for androidx.core's locale-list compat over an android.os.LocaleList (androidx.core is
// not served by Maven Central).
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public class LocaleListAdapter implements LocaleCollection
{
    private final LocaleList mList;

    public LocaleListAdapter ( LocaleList _list )
    {
        mList = _list;
    }

    @Override
    public int size ()
    {
        return mList.size();
    }

    @Override
    public Locale get ()
    {
        return mList.get( 0 );
    }
}
