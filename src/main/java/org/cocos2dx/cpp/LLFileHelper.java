/*
 * Static helpers for the file system and external storage: listing a folder's subfolders or files
 * as one pipe-prefixed string, checking the external storage state, creating a subfolder under an
 * existing root, and deleting a folder tree. The methods share no state and report failure through
 * return values and debug logs instead of exceptions.
 */
package org.cocos2dx.cpp;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * LLFileHelper
 * File management.
 */
public class LLFileHelper {
	private static final String TAG="cocos2dj::LLFileHelper";

	// debug tag per class
	private static final boolean debugClass=false;
	
	// directories only in a directory
	// Ex: listDirectory("/mnt/sdcard/Pictures"));
	public static String listDirectory(String path) {
		// Each match is appended as "|" plus its name, so a folder holding subfolders a and b
		// gives "|a|b". No match gives an empty string.
		String res="";
		try {
	    	File file = new File(path);
	    	if (file.exists()) {
		        // listFiles() returns null for a plain file or a folder that can't be listed.
		        // Reading length below then throws, and the catch returns the empty result.
		        File[] files = file.listFiles();
		        int size_files = files.length;
		        if (files.length!=0) {
			        for (int i = 0; i < size_files; i++) {
			        	if (files[i].isDirectory()==true) {
			        		res +="|"+files[i].getName();
			        	}
			        }
		    	}
	    	}
		} catch (NullPointerException e) {
			// pass silently
		}
        return res;
    }

    // files only in a directory
    // Ex: listFiles("/mnt/sdcard/Pictures"));
    public static String listFiles(String path) {
    	// Same pipe-prefixed format as listDirectory, but only plain files are kept.
    	String res="";
    	try {
	        File file = new File(path);
			if (file.exists()) {
		        File[] files = file.listFiles();
		        int size_files = files.length;
		        if (files.length!=0) {
			        for (int i = 0; i < size_files; i++) {
			        	if (files[i].isFile()==true) {
			        		res +="|"+files[i].getName();
			        	}
			        }
				}
			}
		} catch (NullPointerException e) {
			// pass silently
		}
        return res;
    }

	/**
	* Checks if external storage is available for read and write
	*/
	static public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/* Checks if external storage is available to at least read */
	static public boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/**
	* Ex. root path /mnt/sdcard/ Ex. subdir: favorites
	*/
	static boolean createDirIfNotExists(String path_root, String path_sub) {
	    boolean ret_ok = false;
	    File file_root = new File(path_root);

	    // A missing root gives false without creating anything. path_sub may span several levels,
	    // since mkdirs() creates every missing parent.
	    if (file_root.exists()==true) {
		    File file = new File(path_root + LLHelp.fileSep() + path_sub);
		    // A path that already exists counts as success.
		    if (!file.exists()) {
		        if (!file.mkdirs()) {
			        Log.d(TAG,"can't create dir !!!: "+path_root + LLHelp.fileSep() + path_sub);
		        } else if (file.exists()==false) {
			        Log.d(TAG,".createDirIfNotExists fatal error: "+path_root + LLHelp.fileSep() + path_sub);
		    	} else {
			        ret_ok = true;
		    	}
			} else {
				Log.d(TAG,"already exists: "+path_root + LLHelp.fileSep() + path_sub);
				ret_ok = true;
			}
		}

	    return ret_ok;
	}

	static boolean deleteDirectory(File p_path) {
		boolean ret_ok = true;
	    if (p_path.exists()) {
	        File[] files = p_path.listFiles();
	        if (files == null) { files = new File[0]; } // a plain file, or a folder that can't be listed
	        for (File file : files) {
	            if (file.isDirectory()) {
	                // Subfolders are emptied first, because File.delete() removes only an empty
	                // folder.
	                deleteDirectory(file); }
	            else {
	                // The first plain file that can't be deleted stops the walk and returns false,
	                // leaving the rest in place.
	                if (!file.delete()) {
	                    ret_ok = false;
	                    return ret_ok;
	                } } } }
	    // The result is whether p_path itself was removed. A path that doesn't exist gives false.
	    ret_ok = p_path.delete();
	    return(ret_ok);
	}

}
