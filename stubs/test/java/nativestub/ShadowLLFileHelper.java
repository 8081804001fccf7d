// Stand-in for the C++ side of llutil.LLFileHelper's native method.
package nativestub;

import org.cocos2dx.llutil.LLFileHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLFileHelper.class )
public class ShadowLLFileHelper
{
    @Implementation protected static String cppApplicationId()
    {
        NativeCalls.record( "cppApplicationId" );
        // Gives the test application's package name.
        return RuntimeEnvironment.getApplication().getPackageName();
    }
}
