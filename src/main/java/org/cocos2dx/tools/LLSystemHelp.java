/*
 * Static entry points that let native code reach Android features: connectivity, printing, file
 * export, zip and import, spell checking, app state, store purchases, app settings and locale.
 * Almost every method forwards to the activity passed in or to a helper class and returns a
 * boolean. When the activity or billing helper is missing, most guarded methods return false,
 * while isDeviceSleeping, doNativeRateApp and startAutoSpellCheck return true. The native
 * declarations are the calls Java can make back into native code.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.llutil.LLConnectivity;
import org.cocos2dx.llutil.LLExport;
import org.cocos2dx.llutil.LLFileHelper;
import org.cocos2dx.llutil.LLPathHelp;
import org.cocos2dx.llutil.LLPrint;
import org.cocos2dx.store.RatingAPI;

public class LLSystemHelp
{
    private static final String TAG = "cocos2dj::LLSystemHelp";
    private static final boolean debugClass = false;

    public static native String cppCommunicationTest();
    public static native String cppGetUserRoot();

    public static native void cppAssetsCopyDone( int exceptionType );
    public static native void ccpUnzipIsReady();
    public static native void cppLLnotify(String name);

    public static native void cppUpdateLoadingIndicator(String text);

    public static native void cppOrientationChanged(int type);
    
    //------------------------------------------------------------------------------------
	public static boolean isOnline(Context current) 
	{
		// Any exception from the connectivity check is logged and reported as offline.
		try
		{
			return LLConnectivity.isConnected(current);
		}
		catch (Exception ex)
		{
            Log.d(TAG, "  > exception " + ex);
		}
		
		return false;
    }
	
    //------------------------------------------------------------------------------------
	public static boolean isPrintSupported(LLAppActivity context)
	{
		// Constant true; the activity argument is not consulted.
		return true;
	}
	
    //------------------------------------------------------------------------------------
	public static boolean isPdfSupported()
	{
		return true;
	}

    //------------------------------------------------------------------------------------
	public static boolean askPrintPdfFile(LLAppActivity context, String urlFile, String name, int modePage, int modeRotate)
	{
		return LLPrint.printPdfFile( context, urlFile, name, modePage, modeRotate);
	}
	
    //------------------------------------------------------------------------------------
	public static boolean exportFile( LLAppActivity context, String filePath, String title, String subject, String message, String fileName)
	{
		// Returns true whatever the export does, since the outcome of LLExport.exportFile is not
		// passed on.
		LLExport.exportFile(context, filePath, title, subject, message, fileName);
		return true;
	}
	
    //------------------------------------------------------------------------------------
	public static boolean zipFilePathsAndExport( LLAppActivity context, String urlFiles, String title, String subject, String message, String archiveName, String attributesAppend)
	{
		return LLExport.zipFilePathsAndExport(context, urlFiles, title, subject, message, archiveName, attributesAppend);
	}
	
    //------------------------------------------------------------------------------------
	public static boolean createSubFolders( LLAppActivity context, String pathFunctionOfIndice, String folderList, int modeRootFolder)
	{
		return LLFileHelper.createSubFolders(context, pathFunctionOfIndice, folderList, modeRootFolder );
	}
	

    //------------------------------------------------------------------------------------
	public static boolean clearDirectory( LLAppActivity context, String pathFunctionOfIndice, int modeRootFolder)
	{
		return LLFileHelper.clearDirectory( context, pathFunctionOfIndice, modeRootFolder);
	}


    //------------------------------------------------------------------------------------
    public static boolean deleteFile( LLAppActivity context, String filePath)
    {
        // A missing file counts as deleted; an existing directory, or a file the system refuses to
        // delete, gives false.
        try
        {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // below and gives false.
            File file = new File(filePath);

            if (!file.exists())
            {
                return true;
            }
            else if (file.isFile())
            {
                if (file.delete())
                {
                    return true;
                }
            }
        } catch (NullPointerException e) {
        }

        return false;
    }

    //------------------------------------------------------------------------------------
	public static boolean zipFilePaths( LLAppActivity context, String paths, String url_to_zip)
	{
		return LLExport.zipFilePaths( context, paths, url_to_zip);
	}
	
    //------------------------------------------------------------------------------------
	public static boolean unzipFilePaths( LLAppActivity context, String sourceUrlPath, String destUrlPaths)
	{
		return LLExport.unzipFilePaths( context, sourceUrlPath, destUrlPaths);
	}
	
    //------------------------------------------------------------------------------------
	public static boolean checkJava( LLAppActivity context)
	{
		// Always true; no result of the activity's check is passed on.
		context.checkJava();
		return true;
	}
	
    //------------------------------------------------------------------------------------
	public static boolean importFile( LLAppActivity context, String folderDestination )
	{
        // The destination is stored on the activity before the import request with
        // MY_IMPORT_REQUEST_CODE is started.
        context.setImportPath(folderDestination);
        LLExport.importFile( context, context.MY_IMPORT_REQUEST_CODE );
		return true;
	}

    //------------------------------------------------------------------------------------
    public static boolean setImportPath( LLAppActivity context, String folderDestination )
    {
        // Only records the destination; no import is started.
        context.setImportPath(folderDestination);
        return true;
    }

    //------------------------------------------------------------------------------------
    public static boolean spellCheck(LLAppActivity context, String longtext) {
        boolean ret = false;
        if (context != null)
        {
            ret = context.spellCheck(longtext);
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean isSpellCheck(LLAppActivity context) {
        boolean ret = false;
        if (context != null)
        {
            ret = context.isSpellCheck();
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean isDeviceSleeping( LLAppActivity context)
    {
        // Defaults to sleeping: a null activity, or an exception while asking the activity,
        // reports true.
        boolean ret = true;
        if (context != null)
        {
            try
            {
                ret = !context.isAppAwake();
            }
            catch (Exception ex)
            {
                Log.d(TAG, "  > exception " + ex);
            }
        }
        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean resumeSystem( LLAppActivity context, int caseEntry)
    {
        boolean ret = false;
        if (context != null)
        {
            ret = context.resumeSystem(caseEntry);
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean doNativeRateApp( LLAppActivity context)
    {
        if (context != null)
        {
            // Returns true even when no activity was given and no rating was attempted.
            RatingAPI.tryNativeRate(context);
        }

        return true;
    }

    //------------------------------------------------------------------------------------
    public static boolean goToAppSettings( LLAppActivity context )
    {
        // Opens the system details screen for this app, identified by a package: URI built from
        // the app's package name; there is no null check on the activity here.
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", LLPathHelp.packageName(context), null));
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myAppSettings);

        return true;
    }

    //------------------------------------------------------------------------------------
    public static boolean getRestoreAction( LLAppActivity context )
    {
        boolean ret = false;
        // This and the following store calls return false when there is no activity or no billing
        // helper.
        if (context != null && context.getBillingHelper() != null)
        {
            ret = context.getBillingHelper().getRestoreAction();
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean updateStoreInfo( LLAppActivity context )
    {
        boolean ret = false;
        if (context != null && context.getBillingHelper() != null)
        {
            ret = context.getBillingHelper().updateStoreInfo();
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean sendInfoFromStore( LLAppActivity context )
    {
        boolean ret = false;
        if (context != null && context.getBillingHelper() != null)
        {
            ret = context.getBillingHelper().sendInfoFromStore();
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean purchase( LLAppActivity context, String sku)
    {
        boolean ret = false;
        if (context != null && context.getBillingHelper() != null)
        {
            ret = context.getBillingHelper().purchase(sku);
        }

        return ret;
    }

    //------------------------------------------------------------------------------------
    public static boolean startAutoSpellCheck(LLAppActivity context) {
        if (context != null) {
            // Returns true whether or not an activity was given.
            context.startAutoSpellCheck();
        }
        return true;
    }

    public static String getUserCountry(LLAppActivity context)
    {
        // Before Android 7.0 (API 24) the single locale field is read, from then on the first
        // locale in the configuration's list; either way the result is that locale's country code,
        // which is empty when the locale has none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().locale.getCountry();
        }
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
