/*
 * Main application activity that links the Android lifecycle to native C++ callbacks and owns the
 * audio, DRM, billing and intent helpers. onCreate registers the root instance, runs start-up work
 * once per process, tracked by the static isFirstLaunch, and initialises the helpers. onResume
 * reactivates billing and, on later resumes, checks for file imports and MDM settings before
 * signalling C++. The static instance exposes the current root activity, while resumeSystem and
 * checkJava are public entry points that report network state and deliver a pending import to C++.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.drm.LLDrmHelp;
import org.cocos2dx.llutil.LLAudioSoundPool;
import org.cocos2dx.llutil.LLConnectivity;
import org.cocos2dx.llutil.LLIntentHandler;
import org.cocos2dx.llutil.LLPathHelp;
import org.cocos2dx.store.LLBillingHelp;
import org.cocos2dx.tools.LLAudioHelp;
import org.cocos2dx.tools.LLPermHelp;
import org.cocos2dx.tools.LLSystemHelp;

import unnamed.DelayedBillingTask;
import unnamed.WindowLayoutHelp;

public class ComAppActivity extends CocosAppActivity
{
    private final static String TAG = "cocos2dj::ComAct";
    private final static boolean debugClass = false;     // PROD FLAG
    private static ComAppActivity instance = null;
    /**
     * Static, so it survives a relaunched Activity in the same process: then onCreate skips the
     * start-up block and the first onResume already runs the resume branch.
     */
    private static boolean isFirstLaunch   = true;

    // NATIVE C++
    public native  void                     cppMDMSignal(String config);
    public native  void                     cppAndroidActivityStart();
    public native  void                     cppAndroidActivityStop();
    public native  void                     cppAndroidActivityResume();
    public native  void                     cppNetworkReady(int ok);
    public native  String                   cppAppIsoLanguageForSpellCheckin();
    public native  String                   cppNeedBillingNetworkCheck();      // "y" when billing needs a network check
    public native  void                     cppForceRedraw();      // we force a re-draw in the current view
    public native  void                     cppDidImport(String _a, String _b);

    /**
     * Request code matched in onActivityResult; only results with this code reach the intent
     * helper.
     */
    public final int MY_IMPORT_REQUEST_CODE = 1; //onActivityResult request code
    private LLIntentHandler mLLIntentHelp = null; //Android org.cocos2dx.llutil package
    private LLAudioHelp mLLAudioHelp      = null;
    private LLBillingHelp mLLBillingHelp  = null;
    private LLDrmHelp mLLDrmHelp          = null;
    private String m_import_file = "";
    private String m_import_mime = "";

    // ----------------------------------------------------------------------------
    // LOCAL CONFIGURATION

    private void asyncTimerTesterBillingCall ( int _ms )
    {
        try
        {
            // Runs DelayedBillingTask once after _ms milliseconds on a new single-thread executor;
            // any failure to schedule is ignored.
            new ScheduledThreadPoolExecutor( 1 ).schedule( new DelayedBillingTask( 0, this ), _ms, TimeUnit.MILLISECONDS );
        }
        catch ( Exception _e ) {}
    }

    // CONTEXT / INSTANCE
    @Override
    public void onCreate ( Bundle _s )
    {
        super.setEnableVirtualButton ( false );
        LLPathHelp.prewarmSharablePath( this );

        super.onCreate ( _s );

        // A non-root instance returns here without setting instance or initialising helpers, so
        // its onResume finds mLLBillingHelp null and skips activate.
        if ( ! isTaskRoot() )
        {
            return; // to avoid double instantiation
        }

        instance = this;

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P )
        {
            // The attributes are changed for display-cutout handling and then passed back, since
            // changes take effect only through setAttributes.
            final WindowManager.LayoutParams winParams = getWindow().getAttributes();
            WindowLayoutHelp.applyDisplayCutout ( winParams );
            getWindow().setAttributes ( winParams );
        }

        // 1. Java controlled call of application code on the first onCreate
        if ( isFirstLaunch )
        {
            checkApis();

            cppAndroidActivityStart();  // code to be executed at very start of App

            getIntentHelper().checkIntentForImport( getIntent() ); // import of a file on App start
        }

        // The helpers belong to this Activity, so each root Activity initialises its own, also
        // when it is relaunched in the same process.
        getAudioHelper().init();
        getDrmHelper ().init();
        getBillingHelper().init();

        // 2. we check MDM config at each onCreate
        checkMDMconfiguration();
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy ();

        if ( mLLBillingHelp != null )
        {
            mLLBillingHelp.destroy();
        }

        LLAudioSoundPool.INSTANCE.release();

        // Cleared only if it still points to this Activity, so destroying an old instance does not
        // wipe a newer root instance already registered.
        if ( instance == this )
        {
            instance = null;
        }
    }

    @Override
    public void onPause ()
    {
        super.onPause ();

        cppAndroidActivityStop();   // application code control for application Stop signal reaction
    }


    @Override
    public void onResume ()
    {
        super.onResume();

        if ( mLLBillingHelp != null )
        {
            mLLBillingHelp.activate();
        }

        // On the very first resume the start-up work already ran in onCreate, so these calls are
        // skipped; from then on each resume rechecks the Intent, as set by onNewIntent, and the
        // MDM config.
        if ( ! isFirstLaunch )
        {
            getIntentHelper().checkIntentForImport( getIntent() ); // import of a file on Resume
            checkMDMconfiguration();

            cppAndroidActivityResume();  // this is application callback when Activity is resuming
        }
        isFirstLaunch = false;

    }

    @Override
    public void onConfigurationChanged ( Configuration _c )
    {
        super.onConfigurationChanged ( _c );
        LLSystemHelp.cppOrientationChanged ( - 1 );
    }

    public boolean resumeSystem ( int _f ) // billing is only updated when the network is available
    {
        // Billing is refreshed only when the device is connected and C++ answers "y"; the network
        // state is reported as 1 or 0 either way, and the method always returns true.
        boolean ok = LLConnectivity.isConnected( this );
             if ( ok && cppNeedBillingNetworkCheck().equals( "y" ) )
             {
                 getBillingHelper().updateBillingProcess();
        }

        cppNetworkReady( ( ok ) ? 1 : 0 );

        startAutoSpellCheck();
        return true;

     }

    public void startAutoSpellCheck() {}
    public void checkApis() {}
    public void  checkJava()
    {
        getIntentHelper().checkJava();
        // An empty m_import_file means nothing is pending; after cppDidImport both fields are
        // reset, so each prepared import is delivered once.
        if ( ! "".equals( m_import_file ) )
        {
            cppDidImport( m_import_file, m_import_mime );
            m_import_file = "";
            m_import_mime = "";
        }
    }

    public void  checkMDMconfiguration() {  }

    public LLBillingHelp getBillingHelper()
    {
        // Helpers are created lazily on first use and then reused for this Activity's lifetime.
        if ( mLLBillingHelp == null ) {
                 mLLBillingHelp = new LLBillingHelp( this );
             }
        return mLLBillingHelp;
    }

    public LLAudioHelp getAudioHelper()
    {
        if ( mLLAudioHelp == null ) {
                 mLLAudioHelp = new LLAudioHelp( this );
             }
        return mLLAudioHelp;
    }

    public LLDrmHelp getDrmHelper()
    {
        if ( mLLDrmHelp == null ) {
                 mLLDrmHelp = new LLDrmHelp( this );;
             }
        return mLLDrmHelp;
    }

    public LLIntentHandler getIntentHelper()
    {
        if ( mLLIntentHelp == null ) {
                 mLLIntentHelp = new LLIntentHandler( this );
             }
        return mLLIntentHelp;
    }

    @Override
    public void onNewIntent( Intent _i )   // a new Intent arrives while the Activity is already running
    {
        super.onNewIntent( _i );
        // Replaces the stored Intent so that getIntent() in the next onResume sees the new one
        // when checking for an import.
        setIntent( _i );  // keep it as the current Intent for getIntent()
    }

    @Override
    public void onActivityResult( int _requestCode, int _resultCode, Intent _data)
    {
        if ( _requestCode == MY_IMPORT_REQUEST_CODE )
        {
            getIntentHelper().activityResult( _requestCode, _resultCode, _data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults)
    {
        // Only the first result counts: grants {GRANTED, DENIED} report 1, and an empty array, as
        // when the request is cancelled, reports 0.
        if ( ( _grantResults.length > 0 ) && ( _grantResults[0] ==  PackageManager.PERMISSION_GRANTED ) )
            LLPermHelp.cppPermissionResult( _requestCode, 1 );
        else
            LLPermHelp.cppPermissionResult(_requestCode, 0 );
    }



    public void setImportPath(String _in)
    {
        getIntentHelper().setImportPath(_in);
    }


  public void prepareForImport(String _url, String _mime )
  {
      m_import_file = _url;
      m_import_mime = _mime;
  }


    public static ComAppActivity getInstance ()
    {
        return instance;
    }
}
