/*
 * Turns the app's managed restrictions into one delimited text line and listens for changes to
 * them. getRestrictionAsString reads the restrictions bundle from the system restrictions service
 * and flattens its plain entries; onReceive reacts only to the restrictions-changed broadcast and
 * hands the recheck to the running activity.
 */
package org.cocos2dx.llutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.ComAppActivity;

public class AppRestrictionsReceiver extends BroadcastReceiver 
{
    private static final String TAG = "cocos2dj::Restrict";
    private static final boolean debugClass = false;

    public static String getRestrictionAsString(Context context)
    {
        RestrictionsManager restrictionsManager = (RestrictionsManager)context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();
        // A missing bundle gives an empty string, the same result as a bundle with no plain
        // entries.
        if ( null == appRestrictions )
        {
            return "";
        }

        StringBuilder restrictions = new StringBuilder();
        String delim = LLStringHelp.cppSeparatorForStrBridge();
        try
        {
            List<String> keys = new ArrayList<String>(appRestrictions.keySet());
            // Sorting makes the order stable: with a="x" and b=true the result is a::x, delimiter,
            // b::true, delimiter, so every entry ends in the delimiter.
            Collections.sort(keys);
            for (String key : keys)
            {
                Object value = appRestrictions.get(key);
                if (value instanceof Bundle) {
                    // bundles are used to nest restrictions inside an array
                    continue;
                }
                // String arrays are skipped along with nested bundles, so only single values
                // appear.
                if (value instanceof String[]) {
                    continue;
                }

                restrictions =  new StringBuilder(restrictions + key + "::" + value + delim);
            }
        }
        catch (Exception e)
        {
            // A failure while walking the entries is logged, and the entries built so far are
            // still returned.
            String errorMsg = "getRestrictionAsString" + e.toString();
            Log.e(TAG, errorMsg);
        }
        return restrictions.toString() ;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED.equals(action))
        {
            RestrictionsManager restrictionsmanager = (RestrictionsManager)context.getSystemService(
                                                                          Context.RESTRICTIONS_SERVICE);
            // Without the restrictions service the broadcast is dropped before the activity is
            // asked to recheck.
            if ( null == restrictionsmanager )
                return;

            // check the restrictions
            ComAppActivity.getInstance().checkMDMconfiguration();
        }
    }


}
