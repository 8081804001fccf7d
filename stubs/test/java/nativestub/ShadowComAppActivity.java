// Stand-in for the C++ side of ComAppActivity's native methods.
package nativestub;

import java.util.Locale;
import org.cocos2dx.cpp.ComAppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements( ComAppActivity.class )
public class ShadowComAppActivity extends ShadowActivity
{
    @Implementation protected void cppMDMSignal( String _c ) { NativeCalls.record( "cppMDMSignal", _c ); }
    @Implementation protected void cppAndroidActivityStart() { NativeCalls.record( "cppAndroidActivityStart" ); }
    @Implementation protected void cppAndroidActivityStop() { NativeCalls.record( "cppAndroidActivityStop" ); }
    @Implementation protected void cppAndroidActivityResume() { NativeCalls.record( "cppAndroidActivityResume" ); }
    @Implementation protected void cppNetworkReady( int _ok ) { NativeCalls.record( "cppNetworkReady", _ok ); }
    @Implementation protected void cppForceRedraw() { NativeCalls.record( "cppForceRedraw" ); }
    @Implementation protected void cppDidImport( String _a, String _b ) { NativeCalls.record( "cppDidImport", _a, _b ); }

    @Implementation protected String cppNeedBillingNetworkCheck()
    {
        NativeCalls.record( "cppNeedBillingNetworkCheck" );
        // A fixed "y" on every call; no C++ code decides it.
        return "y";
    }

    @Implementation protected String cppAppIsoLanguageForSpellCheckin()
    {
        NativeCalls.record( "cppAppIsoLanguageForSpellCheckin" );
        // Comes from the JVM default locale, which tests set with Locale.setDefault.
        return Locale.getDefault().getLanguage();
    }
}
