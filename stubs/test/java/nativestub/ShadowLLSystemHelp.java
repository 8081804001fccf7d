// Stand-in for the C++ side of tools.LLSystemHelp's native methods.
package nativestub;

import org.cocos2dx.tools.LLSystemHelp;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLSystemHelp.class )
public class ShadowLLSystemHelp
{
    @Implementation protected static String cppCommunicationTest()
    {
        NativeCalls.record( "cppCommunicationTest" );
        // A fixed reply on every call.
        return "hello from native";
    }

    @Implementation protected static String cppGetUserRoot()
    {
        NativeCalls.record( "cppGetUserRoot" );
        // The test application's files directory, not a root chosen by C++.
        return RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
    }

    @Implementation protected static void cppAssetsCopyDone( int _e ) { NativeCalls.record( "cppAssetsCopyDone", _e ); }
    @Implementation protected static void ccpUnzipIsReady() { NativeCalls.record( "ccpUnzipIsReady" ); }
    @Implementation protected static void cppLLnotify( String _n ) { NativeCalls.record( "cppLLnotify", _n ); }
    @Implementation protected static void cppUpdateLoadingIndicator( String _t ) { NativeCalls.record( "cppUpdateLoadingIndicator", _t ); }
    @Implementation protected static void cppOrientationChanged( int _t ) { NativeCalls.record( "cppOrientationChanged", _t ); }
}
