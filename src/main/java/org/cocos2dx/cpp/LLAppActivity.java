package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.IntentFilter;

import org.cocos2dx.lib.CocosLLActivity;
import org.cocos2dx.llutil.AppRestrictionsReceiver;
import org.cocos2dx.tools.LLSpellChecker;

public class LLAppActivity extends ComAppActivity
{
    private final static String TAG = "cocos2dj::Act";
    private final static boolean debugClass = false;     // PROD FLAG

    private LLSpellChecker m_spellChecker = null;
    private final AppRestrictionsReceiver m_restrictionsReceiver = new AppRestrictionsReceiver();

    //   auto-spell -----------------------------
            public boolean isSpellCheck() {  return m_spellChecker != null && m_spellChecker.isAvailable(); }
            /**
             * Both calls answer false until the auto-started checker has passed its self-test;
             * spellCheck then sends the text, and its result comes back in cppSpellCheckerResult.
             */
            public boolean spellCheck( String _key )
            {
                if ( ! isSpellCheck() ) return false;  // return false if not doing spell check on this feature / platform
                m_spellChecker.checkCurrentWordsSpelling( _key );
                return true;
            }

    // ----------------------------------------------------------------------------
    // LOCAL CONFIGURATION

    // CONTEXT / INSTANCE

    @Override
    public void startAutoSpellCheck()
    {
        super.startAutoSpellCheck();
        if ( m_spellChecker == null )
        {
            m_spellChecker = new LLSpellChecker();
            m_spellChecker.doAutoStart( this, cppAppIsoLanguageForSpellCheckin() );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // ACTION_APPLICATION_RESTRICTIONS_CHANGED reaches only receivers registered in code.
        registerReceiver( m_restrictionsReceiver, new IntentFilter( Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED ) );
    }

    @Override
    public void onPause()
    {
        unregisterReceiver( m_restrictionsReceiver );
        super.onPause();
    }


    @Override
    public void  checkApis()
    {
        super.checkApis();

    }

    @Override
    public void  checkMDMconfiguration() {

        // MDM restrictions are read and sent to native code only for these two package names.
        // Other packages send nothing.
        if ( this.getPackageName().equals( "com.lescapadou.tracingprivate" ) ||
             this.getPackageName().equals( "com.lescapadou.cursiveprivate" )   )
        {
            String trigger = AppRestrictionsReceiver.getRestrictionAsString( CocosLLActivity.getContext()  );
            cppMDMSignal( trigger );
        }
    }

}
