// Stand-in for the C++ side of tools.LLAudio's native method.
package nativestub;

import org.cocos2dx.tools.LLAudio;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLAudio.class )
public class ShadowLLAudio
{
    @Implementation protected static void cppDidStopRecord() { NativeCalls.record( "cppDidStopRecord" ); }
}
