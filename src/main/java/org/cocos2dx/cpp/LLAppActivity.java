package org.cocos2dx.cpp;

import org.cocos2dx.lib.CocosLLActivity;
import org.cocos2dx.llutil.AppRestrictionsReceiver;

public class LLAppActivity extends ComAppActivity
{
    private final static String TAG = "cocos2dj::Act";
    private final static boolean debugClass = false;     // PROD FLAG

    //   auto-spell -----------------------------
            public boolean isSpellCheck() {  return false; }
            /**
             * Spell checking is not offered here; both calls always answer false.
             */
            public boolean spellCheck( String _key ) { return false;  }  // return false if not doing spell check on this feature / platform

    // ----------------------------------------------------------------------------
    // LOCAL CONFIGURATION

    // CONTEXT / INSTANCE

    @Override
    public void startAutoSpellCheck()
    {
        super.startAutoSpellCheck();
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
