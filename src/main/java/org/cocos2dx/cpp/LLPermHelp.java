/*
 * Maps the game's numeric permission codes to Android permission names. It then either reports a
 * result to native code at once or hands the request to AppActivity.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.os.Build;

/**
 * LLPermHelp
 */

public class LLPermHelp {
	private static final String TAG = "cocos2dj::LLPermHelp";

	static final int LL_PERM_RECORD_AUDIO = 0;
	private static final int LL_PERM_FILE_READ = 1;
	private static final int LL_PERM_FILE_WRITE = 2;

	private static final boolean debugClass=false;

	public static int requestPermission(AppActivity p_activity, int p_permission_code) {
		String perm_code = androidStringPermCode(p_permission_code);
		// A permission that is already granted is reported to native code as 1 without asking the
		// OS.
		if (p_activity.isPermission(perm_code)== true) {
			cppPermissionResult(p_permission_code,1);
			return 0;
		}

		// calls os
		if (perm_code.equals("")) {
			// An empty name comes from file read below Jelly Bean or from an unknown code. It
			// needs no runtime grant, so it is reported as granted.
			cppPermissionResult(p_permission_code,1);
		} else if (!perm_code.equals("")) {
			p_activity.requestPermission(p_permission_code, perm_code);
		}
		
		// The return value is 0 in every case, so callers learn the outcome only through
		// cppPermissionResult.
		return 0;
	}

	static String androidStringPermCode(int p_permission_code) {
		String perm_code = "";

		switch(p_permission_code) {
			case LL_PERM_RECORD_AUDIO:
				perm_code = Manifest.permission.RECORD_AUDIO;
				break;

			case LL_PERM_FILE_READ:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
					perm_code = Manifest.permission.READ_EXTERNAL_STORAGE;
				}
				break;

			case LL_PERM_FILE_WRITE:
				perm_code = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
			default:
				break;
		}
	
		return perm_code;
	}

	public static native void cppPermissionResult(int permission, int iResult);
}
