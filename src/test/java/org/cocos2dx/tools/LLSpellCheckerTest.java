/*
 * Tests the spell checker bridge on a started LLAppActivity under Robolectric. After resumeSystem,
 * the checker reports cppSpellCheckerStatus(0) at once. It reports status 1 only after the main
 * looper runs its queued self-test. Words given to spellCheck are answered on a later looper pass,
 * with 1 for a known word and 0 for an unknown one. The second case turns the text service off,
 * and hostBack restores the shared static flag after every test.
 */
package org.cocos2dx.tools;

import android.content.Intent;

import hoststub.ShadowTextServicesManager;
import nativestub.NativeCalls;
import org.cocos2dx.cpp.LLAppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith( RobolectricTestRunner.class )
public class LLSpellCheckerTest
{
    private static LLAppActivity startApp()
    {
        // The looper is idled before clearing, so calls made during setup stay out of the
        // assertions.
        LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class, new Intent( Intent.ACTION_MAIN ) ).setup().get();
        ShadowLooper.idleMainLooper();
        NativeCalls.clear();
        LLSystemHelp.resumeSystem( act, 0 );  // as the native side does; starts the auto spell check
        return act;
    }

    @After
    public void hostBack()
    {
        // noService is static, so leaving it true would start every later test without a session.
        ShadowTextServicesManager.noService = false;
    }

    @Test
    public void autoStartSelfTestsThenChecksWords()
    {
        LLAppActivity act = startApp();
        // Status 0 comes synchronously from resumeSystem, and the check is not yet available.
        assertEquals( "[cppSpellCheckerStatus(0)]", NativeCalls.named( "cppSpellCheckerStatus" ).toString() );
        assertFalse( LLSystemHelp.isSpellCheck( act ) );
        // Idling runs the self-test, which adds status 1 and makes isSpellCheck true.
        ShadowLooper.idleMainLooper();
        assertEquals( "[cppSpellCheckerStatus(0), cppSpellCheckerStatus(1)]", NativeCalls.named( "cppSpellCheckerStatus" ).toString() );
        assertTrue( LLSystemHelp.isSpellCheck( act ) );

        NativeCalls.clear();
        // spellCheck returns true when it accepts a word, but no result is sent until the looper
        // runs.
        assertTrue( LLSystemHelp.spellCheck( act, "house" ) );
        assertTrue( LLSystemHelp.spellCheck( act, "housse" ) );
        assertTrue( NativeCalls.named( "cppSpellCheckerResult" ).isEmpty() );
        ShadowLooper.idleMainLooper();
        assertEquals( "[cppSpellCheckerResult(house, 1), cppSpellCheckerResult(housse, 0)]", NativeCalls.named( "cppSpellCheckerResult" ).toString() );
        // A repeated word is answered at once from the cache.
        assertTrue( LLSystemHelp.spellCheck( act, "housse" ) );
        // No idle happens between the call and this check, so the cached answer was sent inside
        // spellCheck itself.
        assertEquals( "cppSpellCheckerResult(housse, 0)", NativeCalls.CALLS.get( NativeCalls.CALLS.size() - 1 ) );
    }

    @Test
    public void withoutSessionStaysUnavailable()
    {
        // Set before startApp so the activity sees no service from its first setup on.
        ShadowTextServicesManager.noService = true;
        LLAppActivity act = startApp();
        ShadowLooper.idleMainLooper();
        assertEquals( "[cppSpellCheckerStatus(0)]", NativeCalls.named( "cppSpellCheckerStatus" ).toString() );
        assertFalse( LLSystemHelp.isSpellCheck( act ) );
        // Without a session, spellCheck refuses the word, and idling afterwards still sends no
        // result.
        assertFalse( LLSystemHelp.spellCheck( act, "house" ) );
        ShadowLooper.idleMainLooper();
        assertTrue( NativeCalls.named( "cppSpellCheckerResult" ).isEmpty() );
    }
}
