// Stand-in for the C++ side of tools.LLSpellChecker's native methods.
package nativestub;

import org.cocos2dx.tools.LLSpellChecker;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( LLSpellChecker.class )
public class ShadowLLSpellChecker
{
    /**
     * Records only; no C++ side receives the result.
     */
    @Implementation protected static void cppSpellCheckerResult( String _w, int _r ) { NativeCalls.record( "cppSpellCheckerResult", _w, _r ); }
    @Implementation protected static void cppSpellCheckerStatus( int _r ) { NativeCalls.record( "cppSpellCheckerStatus", _r ); }
}
