/*
 * Static file-system helpers used by the import and export code. They cover existence checks,
 * creating and clearing directories, copying from a content Uri or a path, and directory listings.
 * Listings return names joined by a separator string that LLStringHelp obtains from native code,
 * with the separator placed before each name. copyFileFromUri, createFile and simpleCopy catch
 * exceptions and report failure as an empty string or false.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

public class LLFileHelper {
    private static final String TAG = "cocos2dj::LLFileHelper";
    private static final boolean debugClass = false;

    /**
     * Deletes only the plain files directly inside dirpath and leaves subdirectories untouched. It
     * returns false for a missing path, a file path, or an empty or unlistable directory.
     * Otherwise it returns true even if some deletions failed. A scanMedia value of 1 asks the
     * media scanner to rescan the directory.
     */
    public static boolean clearDirectory(Activity activity, String dirpath, int scanMedia) {
        try {
            File dir = new File(dirpath);
            if (!dir.exists()) {
                return false;
            }
            if (dir.isFile()) {
                return false;
            }

            File[] files = dir.listFiles();

            if (files == null || files.length == 0) {
                return false;
            }

            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }

            if (scanMedia == 1) {
                MediaScannerConnection.scanFile(activity,
                        new String[]{dir.getAbsolutePath()}, null, null);
            }

        } catch (NullPointerException npe) {
        }
        return true;
    }

    /**
     * Copies the content behind srcUri to desti_path in 4 KB chunks and overwrites any existing
     * file. It returns the destination path, or an empty string if the descriptor is missing or
     * invalid or any step throws.
     */
    public static String copyFileFromUri(Context context, Uri srcUri, String desti_path)  {

        ContentResolver resolver = context.getContentResolver();
        int buffer_size = 1024 * 4;
        File outFile;
        String returnPath = "";

        try (
        ParcelFileDescriptor pFile = resolver.openFileDescriptor(srcUri,"r");
        ){
            if(pFile == null || !pFile.getFileDescriptor().valid()) {
                return "";
            }

            outFile = new File(desti_path);
            try (InputStream input = new FileInputStream(pFile.getFileDescriptor());
                 OutputStream output = new FileOutputStream(
                    outFile)) {
                // This is called after the FileOutputStream has created the file, so the file
                // exists when the permission is set.
                outFile.setWritable(true);
                int read;
                byte[] buffer = new byte[buffer_size];

                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
            }

            returnPath = outFile.getPath();

        }
        catch (Exception e){
            e.printStackTrace();
        }

        return returnPath;
    }

    /**
     * Creates FullBasePath plus path, including intermediate folders through mkdirs. For example,
     * base /data/u and path "a/b" give /data/u/a/b. It returns false if the base is missing or
     * creation fails, and true if the folder already existed.
     */
    static public boolean createDirIfNotExists(Activity activity, String FullBasePath, String path, boolean bScanMedia) {
        if (!doesItExist(FullBasePath)) return false;

        path = LLHelp.addTrailingSep(FullBasePath) + path;
        boolean ret = true;

        File file = new File(path);

        if (!file.exists()) {
            if (file.mkdirs()) {
                if (activity != null) {
                    if (bScanMedia) MediaScannerConnection.scanFile(activity,
                            new String[]{file.getAbsolutePath()}, null, null);
                }
                // The existence check is repeated after mkdirs and the optional scan before
                // success is reported.
                if (!file.exists()) {
                    ret = false;
                }
            }
            else {
                ret = false;
            }
        }
        return ret;
    }
    /**
     * Writes content to a new file only. createNewFile returns false for an existing file, so
     * nothing is overwritten. The text is encoded with the platform default charset.
     */
    public static boolean createFile(String dir, String fileName, String content) {
        try {
            File file = new File(dir, fileName);
            if (!file.createNewFile()) return false;
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(content.getBytes());
                outputStream.flush();
            }
            return(true);
        }
        catch (Exception e) {
            return(false);
        }
    }

    /**
     * Creates the folders in path one level at a time and moves baseDir down after each level. For
     * example, base /u and "a/b" create /u/a and then /u/a/b. The first level that fails stops the
     * loop and returns false.
     */
    static public boolean createSubFolders(Activity activity, String baseDir, String path, int bScanMedia) {
        String[] folders = path.split(LLHelp.fileSep());

        for (String folder : folders) {
            if (!createDirIfNotExists(activity, baseDir, folder, bScanMedia == 1)) {
                return false;
            }
            doesItExist(baseDir + LLHelp.fileSep() + folder);
            baseDir = LLHelp.addTrailingSep(baseDir) + folder;
        }
        return true;
    }

    /**
     * Deletes a folder tree depth-first. The first plain file that cannot be deleted returns false
     * at once and leaves the rest of the tree in place. The final result is whether file itself
     * was deleted.
     */
    public static boolean deleteFolders(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isDirectory()) {
                    LLFileHelper.deleteFolders(child);
                } else {
                    if (!child.delete()) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Opening the asset is the existence test. Any exception, such as a missing asset, gives
     * false.
     */
    static public boolean doesAssetExist(Context context, String assetPath) {
        AssetManager mgr = context.getAssets();
        try {
            InputStream in = mgr.open(assetPath);
            in.close();
        } catch(Exception e) {
            return false;
        }
        return true;
    }


    static public boolean doesItExist(String path) {
        File file = new File(path);
        return file.exists();
    }
    public static boolean fileExists(String path) {
        File file = new File(path);
        if (file.exists())
            return true;
        return false;
    }
    /**
     * Returns the last component of path. String.split drops trailing empty strings, so with "/"
     * as separator, "a/b/" gives "b". A path whose last piece is empty is returned unchanged.
     */
    public static String fileFromPath(String path) {
        String[] paths = path.split(LLHelp.fileSep());
        String file = paths[paths.length - 1];
        return (!file.equals("")) ? file : path;
    }

    /**
     * Returns the first non-empty component, so "/a/b" gives "a" with "/" as separator. It returns
     * the whole path when there is none.
     */
    public static String firstFolderFromPath(String path) {
        String[] paths = path.split(LLHelp.fileSep());
        for (String folder : paths) {
            if (!folder.equals("")) return folder;
        }
        return path;
    }

    /**
     * JNI method implemented in the native library. Calling it before that library is loaded
     * throws UnsatisfiedLinkError.
     */
    public static native String cppApplicationId();
    public static String getApplicationId() {
        return LLFileHelper.cppApplicationId();
    }

    /**
     * Looks up the mime type by file-name extension in the JDK's file name map. It returns null
     * for an unknown extension.
     */
    public static String getMime(String url) {
        File file = new File(url);
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(file.getName());
    }

    /**
     * Read-only media still counts as readable. Only MEDIA_MOUNTED counts as writable in the
     * method below.
     */
    static public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    static public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns subdirectory names only, each preceded by the separator, for example
     * SEP+"a"+SEP+"b". The order is whatever listFiles gives. A missing or empty directory gives
     * an empty string. A plain file makes listFiles return null, and the caught
     * NullPointerException also yields an empty string.
     */
    public static String listDirectory(String path) {
        String dirlist = "";
        try {
            File dir = new File(path);
            if(!dir.exists()) return "";
            File[] entries = dir.listFiles();

            if (entries.length == 0) {
                return "";
            }

            for (File entry : entries) {
                if (entry.isDirectory()) {
                    dirlist += LLStringHelp.cppSeparatorForStrBridge() + entry.getName();
                }
            }
        } catch (NullPointerException e) {}

        return dirlist;
    }

    /**
     * Same format as listDirectory, but it includes both files and folders and returns an empty
     * string up front for a plain file path.
     */
    public static String listFileAndDirectory(String path) {
        String dirlist = "";
        try {
            File dir = new File(path);

            if(!dir.exists() || dir.isFile()) return "";
            File[] entries = dir.listFiles();

            if (entries.length == 0) {
                return "";
            }

            for (File entry : entries) {
                if (entry.isDirectory() || entry.isFile()) {
                    dirlist += LLStringHelp.cppSeparatorForStrBridge() + entry.getName();
                }
            }
        } catch (NullPointerException e) {}

        return dirlist;
    }

    /**
     * Lists plain file names only, in the same separator-prefixed format.
     */
    public static String listFiles(String path) {
        String dirlist = "";
        try {
            File dir = new File(path);

            if(!dir.exists()) return "";
            File[] entries = dir.listFiles();

            if (entries.length == 0) {
                return "";
            }

            for (File entry : entries) {
                if (entry.isFile()) {
                    dirlist += LLStringHelp.cppSeparatorForStrBridge() + entry.getName();
                }
            }
        } catch (NullPointerException e) {}

        return dirlist;
    }

    /**
     * Copies src to desti_path in 1 KB chunks and overwrites the destination. On any exception it
     * prints the stack trace and returns false.
     */
    public static boolean simpleCopy(String src, String desti_path) {
        int buffer_size = 1024;

        try (InputStream input = new FileInputStream(new File(src));
             OutputStream output = new FileOutputStream(new File(desti_path))) {
            File desti_file = new File(desti_path);
            desti_file.setWritable(true);
            int read;
            byte[] buffer = new byte[buffer_size];

            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
