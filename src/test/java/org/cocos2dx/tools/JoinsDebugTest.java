package org.cocos2dx.tools;

import android.content.Context;
import android.view.textservice.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith( RobolectricTestRunner.class )
public class JoinsDebugTest
{
    @Test
    public void dbg() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        Object tsm = app.getSystemService( Context.TEXT_SERVICES_MANAGER_SERVICE );
        System.out.println( "DBG tsm=" + tsm );
        SpellCheckerSession s = ((TextServicesManager) tsm).newSpellCheckerSession( null, java.util.Locale.ENGLISH, new SpellCheckerSession.SpellCheckerSessionListener() {
            public void onGetSuggestions( SuggestionsInfo[] r ) { System.out.println( "DBG sugg " + r.length ); }
            public void onGetSentenceSuggestions( SentenceSuggestionsInfo[] r ) { System.out.println( "DBG sent " + r[0].getSuggestionsCount() + " " + r[0].getSuggestionsInfoAt(0).getSuggestionsAttributes() + " c=" + r[0].getSuggestionsInfoAt(0).getCookie() ); }
        }, false );
        System.out.println( "DBG s=" + s );
        s.getSentenceSuggestions( new TextInfo[] { new TextInfo( "welcome home", 3, 3 ) }, 2 );
        ShadowLooper.idleMainLooper();
        org.cocos2dx.cpp.LLAppActivity act = org.robolectric.Robolectric.buildActivity( org.cocos2dx.cpp.LLAppActivity.class ).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println( "DBG tsm2=" + act.getSystemService( Context.TEXT_SERVICES_MANAGER_SERVICE ) );
        act.startAutoSpellCheck();
        java.lang.reflect.Field f = org.cocos2dx.cpp.LLAppActivity.class.getDeclaredField( "m_spellChecker" ); f.setAccessible( true );
        Object sc = f.get( act );
        for ( java.lang.reflect.Field g : LLSpellChecker.class.getDeclaredFields() ) { g.setAccessible( true ); System.out.println( "DBG " + g.getName() + "=" + g.get( sc ) ); }
        ShadowLooper.idleMainLooper();
        for ( java.lang.reflect.Field g : LLSpellChecker.class.getDeclaredFields() ) { g.setAccessible( true ); System.out.println( "DBG2 " + g.getName() + "=" + g.get( sc ) ); }
    }
}
