package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.BreakIterator;
import java.text.Normalizer;

/**
 * LLSystemHelp
 */

public class LLSystemHelp {
	private static final String TAG = "cocos2dj::LLSystemHelp";
	
	// debug tag per class
	private static final boolean debugClass=false;

	public static String packageName(Context p_activity) {
		String ret_val = p_activity.getPackageName();
		return ret_val;
	}

	// ---------  orientation  --------------------------------------------------------------------------------------------------
	// just forwards the AppActivity call to the bridge without doing anything
	public static boolean askSendStartActivity(AppActivity p_activity) {
	   boolean success = false;
	   try {
	       p_activity.cppAndroidActivityStart();
	       success = true;
	   } catch (Exception e) {
	       Log.e(TAG,"  > Exception: "+e.toString());
	       success = false;
	   }

	   return success;
	}

	public static native void cppOrientationChanged(int orientation);

	// ---------  connection  --------------------------------------------------------------------------------------------------
	public static boolean isOnline(Context p_activity) {
		boolean res = false;
		try {
			// Any exception from the connectivity check is logged and reported as offline.
			res = LLConnectivity.isConnected(p_activity);
		} catch (Exception e) {
		    Log.d(TAG,"  > exception "+e.toString());
		}
		return res;
	}

	// ---------  sound pool  --------------------------------------------------------------------------------------------------
	public static boolean loadPoolSound(AppActivity p_activity, String filepath, String idfile) {
		boolean res = p_activity.getAudioPool().loadPoolSound(p_activity, filepath, idfile);
		return res;
	}

	public static boolean playPool(AppActivity p_activity, String filepath, String idfile, float volume, float pitch) {
		boolean res = p_activity.getAudioPool().playPool(p_activity, filepath, idfile, volume, pitch);
		return res;
	}

	// --------------------------------------------------------------------------------------------------------------------------------
	// launches thread for copy
    public static boolean startAssetCopy(AppActivity p_activity,String parent, String output_dir) {
		/*
		Ex:
		parent: 			voices/en/random
		output_dir: 		<sharable path>/voices/en/random
		 */

		// split the path
		boolean ret_val = false;
		// Each segment of parent is created under the sharable path in turn. voices/en/random
		// makes <sharable>/voices, then .../voices/en, then .../voices/en/random.
		String[] dir_list = parent.split(LLHelp.fileSep());
		String string_to_create = getSharablePath(p_activity);
		int size = dir_list.length;
		for (int i = 0; i<size; i++) {
			boolean is_ok = LLFileHelper.createDirIfNotExists(string_to_create, dir_list[i]);

			// Stops at the first level that can't be created and returns false. Levels already
			// made stay.
			if (is_ok==false) { // stop already
				return ret_val;
			}

			string_to_create = LLHelp.addTrailingSep(string_to_create);
			string_to_create += dir_list[i];
		}
		output_dir = string_to_create;


		LLAssetHelper llAssetHelper = new LLAssetHelper();
		llAssetHelper.startCopy(p_activity,parent, output_dir);

		// true means the copy was started, not that it finished.
		ret_val = true;

		return ret_val;
	}

	// finally sent to cpp (mode on/off happens here too)
	public static native void cppAssetsCopyDone(int done);

	// --------------------------------------------------------------------------------------------------------------------------------
	// debug only
	public static String javaCommunicationTest() {
		return("java communication seems fine");
	}
	public static native String cppCommunicationTest();

	// -  external - url paths - foundation general - system dir - permission
	// root of the external storage
	public static String externalPath() {
		String res = Environment.getExternalStorageDirectory().getAbsolutePath();
		return res;
	}

	// -  external - url paths - foundation general - system dir - permission
	// return: the app's external cache directory
	public static String getSharablePath(AppActivity p_activity) {
		// getExternalCacheDir() returns null while shared storage is unavailable, and this line
		// then throws NullPointerException.
		String res = p_activity.getExternalCacheDir().getAbsolutePath();
		return res;
	}

	// -  external - url paths - foundation general - system dir - permission
	public static boolean isOkForWriteOnExternal() {
		boolean res = false;
		// Writable implies readable here, since both need MEDIA_MOUNTED.
		if (LLFileHelper.isExternalStorageReadable()==true && LLFileHelper.isExternalStorageWritable()==true) {
			res = true;
		}
		return res;
	}

	public static boolean pathExistAt(String p_path) {
		File path_voice = new File(p_path);
		return path_voice.exists();
	}

	public static boolean forceDeleteExternalDirectory(String p_path) {
		boolean ret_val = true;
		File path_voice = new File(p_path);
		// A path that doesn't exist counts as deleted.
		if (path_voice.exists()==true) {
			ret_val = LLFileHelper.deleteDirectory(path_voice);
		}
		return ret_val;
	}

    // in mega ~ 2^20 ( about 1M )
    public static int megaFreeOnStorage() {
		// Example: 5242880 bytes give 5, with fractions cut off.
		float free_memory = 1.0f * LLFileStat.getFreeMemory(externalPath());
		free_memory /= 1048576f;
		return (int)(free_memory);
    }

	/**
	 * Return: 21 for Lollipop/21, 29 for Android 10/Q
	 */
	public static int buildVersionSdk() {
		int res = Build.VERSION.SDK_INT;
		return res;
	}

	/**
	 * Return: "Device: mako(model: Nexus 4, product: occam)"
	 */
	public static String deviceInfos() {
		String res = "Device: "+Build.DEVICE;
		res += "(model: "+Build.MODEL;
		res += ", product: "+Build.PRODUCT+")";
		return res;
	}

	// -------------  string - special characters ----------------------------------------------------------------------------------------------------
	// separator placed between letters by prepLettersOfString()
	public static native String cppSeparatorForStrBridge();

	// insert cppSeparatorForStrBridge() between each letter
	public static String prepLettersOfString(String p_word) {
		// The separator is fetched from native code on every call.
		String sep = cppSeparatorForStrBridge();
		String res = "";

		// The string is normalized to NFC first. BreakIterator then splits by user-perceived
		// character, so an e with a combining accent stays one letter. With separator "#", "abc"
		// gives "a#b#c"; an empty word gives "".
		String word_n = normalizeCanonical(p_word);
		BreakIterator breakIterator = BreakIterator.getCharacterInstance();
		breakIterator.setText(word_n);
		int start = breakIterator.first();
		int end = breakIterator.next();
		boolean is_first_pass=true;
		while (end != BreakIterator.DONE) {
			if (is_first_pass==false)
				res+=sep;
			else
				is_first_pass = false;

			res += word_n.substring(start,end);
			start = end;
			end = breakIterator.next();
		}

		return res;
	}

	/**
	 * Normalize(Form)
	 * A. to keep Ü when in some other language it is Ü
	 * B. be used in search it needs to be normalized or, 'ski' and 'SKÌ' would not match.
	 * C. Composition: Form.NFC
	 */
	public static String normalizeCanonical(String p_string) {
		String res = "";
		// Empty input is returned as is; null throws NullPointerException.
		if (p_string.equals("")==false) {
			res = Normalizer.normalize(p_string, Normalizer.Form.NFC);
		} else
			res = p_string;
		return res;
	}

	public static boolean stringEquals(String p_s1, String p_s2) {
		// Both sides are normalized, so a precomposed letter and its base-plus-combining-mark form
		// compare equal.
		String s1_n = normalizeCanonical(p_s1);
		String s2_n = normalizeCanonical(p_s2);
		return s1_n.equals(s2_n);
	}

	public static boolean stringEqualsIgnoreCase(String p_s1, String p_s2) {
		String s1_n = normalizeCanonical(p_s1);
		String s2_n = normalizeCanonical(p_s2);
		return s1_n.equalsIgnoreCase(s2_n);
	}

	public static boolean stringContains(String p_s1, String p_s2) {
		String s1_n = normalizeCanonical(p_s1);
		String s2_n = normalizeCanonical(p_s2);
		return s1_n.contains(s2_n);
	}

	public static String trim(String p_string) {
		// Unlike normalizeCanonical(), this normalizes an empty string too; the result is the
		// same.
		String string_n = Normalizer.normalize(p_string, Normalizer.Form.NFC);
		String res = string_n.trim();
		return res;
	}

	public static String replace(String p_source, String p_from, String p_to) {
		String res = p_source;
		// An empty p_from is skipped because String.replace() would insert p_to between every
		// character. When skipped, the source comes back unnormalized; otherwise the result is in
		// NFC.
		if (p_source.equals("")==false && p_from.equals("")==false) {
			String s_n = normalizeCanonical(p_source);
			String f_n = normalizeCanonical(p_from);
			String t_n = normalizeCanonical(p_to);
			res = s_n.replace(f_n, t_n);
		}
		return res;
	}

	/**
	 * Change to lower
	 */
	public static String toLower(String p_string) {
		String string_n = Normalizer.normalize(p_string, Normalizer.Form.NFC);
		String res = string_n.toLowerCase();
		return res;
	}

	/**
	 * To upper
	 */
	public static String toUpper(String p_string) {
		String string_n = Normalizer.normalize(p_string, Normalizer.Form.NFC);
		String res = string_n.toUpperCase();
		return res;
	}

	/**
	 * True if the string contains at least one lower case letter
	 * (non-letters, like # or 123, don't count)
	 */
	public static boolean isLower(String p_string) {
		// Any single lower-case char makes this true, and an empty string gives false. isUpper()
		// and isDigit() follow the same rule.
		boolean res = false;
		for (char c : p_string.toCharArray()) {
			if (Character.isLowerCase(c)) {
				return true;
			}
		}
		return res;
	}

	public static boolean isUpper(String p_string) {
		boolean res = false;
		for (char c : p_string.toCharArray()) {
			if (Character.isUpperCase(c)) {
				return true;
			}
		}
		return res;
	}

	public static boolean isDigit(String p_string) {
		boolean res = false;
		for (char c : p_string.toCharArray()) {
			// Character.isDigit() also accepts digits from non-Latin scripts.
			if (Character.isDigit(c)) {
				return true;
			}
		}
		return res;
	}

	public static boolean isPunctuation(String p_string) {
		boolean res = false;
		for (char c : p_string.toCharArray()) {
			// Only these six ASCII marks count; quotes, dashes and brackets don't.
			if (c==','||c=='.'||c=='!'||c=='?'||c==':'||c==';') {
				return true;
			}
		}
		return res;
	}

}
