/*
 * Maps small integer permission codes to Android permission names, checks them and asks the user
 * for them. requestPermission reports an already granted or unknown code straight back through
 * cppPermissionResult; otherwise it starts a system request and reports nothing itself. Below
 * Android 6 (API 23) every permission counts as granted and no request is made.
 */
package org.cocos2dx.tools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import org.cocos2dx.cpp.LLAppActivity;

import unnamed.PermissionCompat;
import unnamed.PermissionRationaleApi23;
import unnamed.PermissionRationaleApi31;
import unnamed.PermissionRationaleApi32;

public class LLPermHelp {
    private final static boolean debugClass = false;
    private final static String TAG = "cocos2dj::" + LLPermHelp.class.getSimpleName();

    /**
     * These codes are passed back unchanged in cppPermissionResult and used as the request code of
     * the system request.
     */
    public static final int LL_PERM_RECORD_AUDIO = 0;
    public static final int LL_PERM_FILE_READ = 1;
    public static final int LL_PERM_FILE_WRITE = 2;

    /**
     * Any other code yields the empty string; for example, 7 gives "".
     */
    public static String androidStringPermCode(int code) {
        String rt = "";
        switch (code) {
            case LL_PERM_RECORD_AUDIO: {
                rt = Manifest.permission.RECORD_AUDIO;
            } break;
            case LL_PERM_FILE_READ: {
                rt = Manifest.permission.READ_EXTERNAL_STORAGE;
            } break;
            case LL_PERM_FILE_WRITE: {
                rt = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            } break;
            default:
        }
        return rt;
    }

    public static boolean isPermission(final LLAppActivity activity, final String permStr) {
        // Runtime permissions exist only from API 23, so older versions report true, matching
        // install-time grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionCompat.checkSelfPermission(activity, permStr) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean isPermissionByInt(final LLAppActivity activity, final int code) {
        String rtCode = androidStringPermCode(code);

        return isPermission(activity, rtCode);
    }

    public native static void cppPermissionResult(int code, int result);

    public static void requestActivityPermission(final LLAppActivity activity, final int code, final String permissionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            boolean showRequestPermissionRationale = false;

            // POST_NOTIFICATIONS never counts as needing a rationale before API 33, and every
            // other case uses the helper for its API level: 32 and up, exactly 31, or 23 to 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permissionName)) {
                showRequestPermissionRationale = false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    showRequestPermissionRationale = PermissionRationaleApi32.shouldShowRationale(activity, permissionName);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                    showRequestPermissionRationale = PermissionRationaleApi31.shouldShowRationale(activity, permissionName);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRequestPermissionRationale = PermissionRationaleApi23.shouldShowRationale(activity, permissionName);
                }
            }
            // Both outcomes issue the same single-permission request, with code as its request
            // code.
            if (showRequestPermissionRationale) {
                PermissionCompat.requestPermissions(activity, new String[]{permissionName}, code);
                return;
            }
            PermissionCompat.requestPermissions(activity, new String[]{permissionName}, code);
        }
    }

    public static int requestPermission(LLAppActivity activity, int code) {
        String permStr = androidStringPermCode(code);

        // Granted and unknown codes both report result 1; for example, code 7 maps to "" and
        // reaches 1 through whichever of the first two branches applies. The return value is
        // always 0.
        if (isPermission(activity, permStr)) {
            cppPermissionResult(code, 1); // ok
        } else if (permStr.equals("")) {
            cppPermissionResult(code, 1); // ok
        } else if (!permStr.equals("")){
            requestActivityPermission(activity, code, permStr);
        }
        return 0;
    }
}
