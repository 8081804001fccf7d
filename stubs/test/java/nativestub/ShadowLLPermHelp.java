// Stand-in for the C++ side of tools.LLPermHelp's native method.
package nativestub;

import org.cocos2dx.tools.LLPermHelp;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLPermHelp.class )
public class ShadowLLPermHelp
{
    @Implementation protected static void cppPermissionResult( int _c, int _r ) { NativeCalls.record( "cppPermissionResult", _c, _r ); }
}
