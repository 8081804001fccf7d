/*
 * Static helpers that return device and app facts as strings: build and device identifiers, the
 * system language code, app directories and free megabytes through LLFileStat. The external cache
 * path is cached in a volatile static, filled by getSharablePath or prewarmSharablePath, so later
 * calls skip the Context lookup.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import unnamed.LocaleListBuilder;
import unnamed.LocaleListWrapper;
import unnamed.LocaleArrayAdapter;
import unnamed.LocaleCollection;
import unnamed.LocaleListAdapter;
import unnamed.ConfigurationLocales;

public class LLPathHelp
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLPathHelp";
    private static volatile String s_sharablePath = null;

    public static String appBundleDirectory(Context context)
    {
        return context.getApplicationInfo().sourceDir;
    }

    public static String buildVersionSdk()
    {
        // For example "13(sdk 33)".
        return "" + Build.VERSION.RELEASE + "(sdk " + Build.VERSION.SDK_INT + ")";
    }

    public static String deviceInfos()
    {
        return "Device: " + Build.DEVICE + "(model: " + Build.MODEL + ", product: " + Build.PRODUCT + ")";
    }

    public static String deviceIsoLanguage()
    {
        // Resources.getSystem gives the system configuration, not one the app may have overridden.
        Configuration systemConfig = Resources.getSystem().getConfiguration();
        LocaleListWrapper localeListWrapper;
        // From Android N the locale list comes from the configuration; otherwise the single legacy
        // locale is wrapped in a one-element array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            LocaleList localeList = ConfigurationLocales.fromConfiguration(systemConfig);
            localeListWrapper = new LocaleListWrapper(new LocaleListAdapter(localeList));
        }
        else {
            Locale[] locales = new Locale[1];
            locales[0] = systemConfig.locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                LocaleList localeList = LocaleListBuilder.toLocaleList(locales);
                localeListWrapper = new LocaleListWrapper(new LocaleListAdapter(localeList));
            }
            else {
                localeListWrapper = new LocaleListWrapper(new LocaleArrayAdapter(locales));
            }
        }

        LocaleCollection systemLocales = localeListWrapper.locales;
        // An empty collection falls back to the JVM default language; otherwise the first two
        // characters of the locale string from get() are returned, so "fr_FR" gives "fr".
        if (systemLocales.size() == 0) return Locale.getDefault().getLanguage();
        else return systemLocales.get().toString().substring(0, 2);
    }

    public static String externalPath() { return Environment.getExternalStorageDirectory().getAbsolutePath(); }

    public static boolean forceDeleteFullDirectory(String path)
    {
        File directory = new File(path);
        // a missing directory counts as deleted
        return directory.exists() ? LLFileHelper.deleteFolders(directory) : true;
    }

    public static String getSharablePath(Context context)
    {
        // Two threads arriving together may both query the Context and write the same path.
        if (s_sharablePath != null) return s_sharablePath;

        String path = "";
        try {
            // getExternalCacheDir returns null when external storage is unavailable;
            // getAbsolutePath then throws, "" is returned and nothing is cached, so the next call
            // tries again.
            File dir = context.getExternalCacheDir();
            path = dir.getAbsolutePath();
            s_sharablePath = path;
        } catch (Exception e) {}
        return path;
    }

    public static String javaCommunicationTest() { return "java communication ok"; }

    public static int megaFreeOnStorage(String path)
    {
        // Converts bytes to MiB in float and truncates: 5,242,880 bytes gives 5.
        return (int)(LLFileStat.getFreeMemory(path)*1.0f/(1024.0f*1024.0f));
    }

    public static String packageName(Context context)
    {
        return context.getPackageName();
    }

    public static void prewarmSharablePath(Context context)
    {
        if (s_sharablePath != null) return;
        try {
            File dir = context.getExternalCacheDir();
            // Unlike getSharablePath, it tests for null explicitly and returns nothing.
            if (dir != null) s_sharablePath = dir.getAbsolutePath();
        } catch (Exception e) { }
    }

    public static String userDevice() { return Build.DEVICE + ""; }

    public static String userDirectory(Context context)
    {
        // If the lookup throws, the error is logged and "" is returned.
        try { return context.getFilesDir().getAbsolutePath(); }
        catch(Exception e)
        {
            Log.e(TAG, "error userDirectory!");
            return "";
        }
    }

    public static String userModel() { return Build.MODEL + ""; }

    public static String userProduct() { return Build.PRODUCT + ""; }
}
