package org.cocos2dx.cpp;

import java.io.File;
import java.text.DecimalFormat;

/**
 * LLHelp
 */
public class LLHelp {
	// at most two decimals
	public static String floatForm (double d) {
	   // DecimalFormat rounds with HALF_EVEN and drops trailing zeros, so 3.14159 gives "3.14" and
	   // 2.0 gives "2".
	   return new DecimalFormat("#.##").format(d);
	}

	public static String getLeftRight(String left, String right) {
		// Right-aligns left in a 30-character column; "abc" gets 27 leading spaces.
		String sp = spaceForString(left,30);
		return sp+left+": "+right;
	}

	public static String spaceForString(String str, int max_space) {
		String res = "";
		// A string at or over max_space gets no padding.
		int diff = max_space - str.length();
		for (int i=0; i<diff; i++) { res += " "; }
		return res;
	}

	// "/"
	public static String fileSep() {
    	return File.separator;
    }

    // adds a slash at the end of a directory path if it's not there already
    public static String addTrailingSep(String path) {
    	// path must not be empty, or charAt(-1) throws.
    	String ret_val_check = path;

    	// add "/" or "\" at the end if not available
    	String last_char = ""+path.charAt(path.length() - 1);
    	if (!(last_char.equals(fileSep()))) {
        	ret_val_check += fileSep();
		}

		return ret_val_check;
    }

}
