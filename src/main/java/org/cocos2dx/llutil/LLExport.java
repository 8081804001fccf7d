/*
 * Moves files in and out of the app. It imports a shared or picked document into a local
 * directory, shares a file through a system chooser, and zips or unzips files on background
 * threads. Import runs checkIntentForImport, then copyImportFile, then
 * LLFileHelper.copyFileFromUri, and ends with prepareForImport on the activity, given either the
 * saved path and mime type or an error message. unzipFilePaths hands the paths to an UnzipTask on
 * a single-thread executor. unzipFiles extracts the entries under the base directory, signals
 * ccpUnzipIsReady, and posts a CallbackRunnable to the main thread. Zipping builds the archive in
 * a lambda on its own executor and, when export is requested and zipping succeeded, passes the
 * archive to exportFile.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.cpp.ComAppActivity;
import org.cocos2dx.cpp.LLAppActivity;
import org.cocos2dx.tools.LLSystemHelp;

import unnamed.CallbackRunnable;
import unnamed.UnzipTask;

public class LLExport {
    private static final String TAG = "cocos2dj::LLExport";
    private static final boolean debugClass = false;

    public LLExport() {

    }

    public static void runNoOpUnzip(){
        LLExport.noOpUnzip();
    }
    /**
     * Runs the extraction synchronously on the calling thread, including the final post to
     * mainHandler.
     */
    public static void unzipInBackground(String baseDir, String zipFilePath, Handler mainHandler){
        unzipFiles(baseDir, zipFilePath, mainHandler);
    }
    /**
     * Only intent types containing "application" or "text" are imported. For example,
     * "application/zip" and "text/plain" pass, but "image/png" or a null type does nothing.
     */
    public static void checkIntentForImport(ComAppActivity app, String importDir, Intent intent) {
        if (intent.getType() != null) {
            if (intent.getType().contains("application") || intent.getType().contains("text")) {
                LLExport.copyImportFile(app, importDir, intent);
            }
        }
    }

    /**
     * Copies the document behind the intent's data Uri into destDir and reports the outcome
     * through prepareForImport. Any failure, including an exception, is reported with the mime
     * type "error". A null app or intent does nothing. A name that reduces to empty, "." or ".."
     * returns silently, without any report.
     */
    public static void copyImportFile(ComAppActivity app, String destDir, Intent intent) {
        if (app != null && intent != null) {
            try {
                Uri selectedFile = intent.getData();
                ContentResolver contentResolver = app.getContentResolver();
                String mimetype = contentResolver.getType(selectedFile);
                if ( mimetype == null) mimetype = "";

                // File.getName keeps only the last component of what LLHelp.fileFromPath returns.
                // The resulting name therefore cannot contain separators that would place the copy
                // outside destDir.
                String file_name = new File(LLHelp.fileFromPath(selectedFile.toString())).getName();
                if (file_name.equals("") || file_name.equals(".") || file_name.equals("..")) return;
                String destination_path = "";
                if (destDir.equals("")) destDir = LLPathHelp.userDirectory(app);
                String save_to = LLHelp.addTrailingSep(destDir) + file_name;

                // copyFileFromUri returns an empty string on failure, so an empty result leaves
                // destination_path empty and leads to the error report.
                String import_path = LLFileHelper.copyFileFromUri(app, selectedFile, save_to);

                if (!import_path.equals("")) {
                    destination_path = save_to;
                }

                if (!destination_path.equals("")) {
                    app.prepareForImport(destination_path, mimetype);
                } else {
                    app.prepareForImport("Import failed, please retry", "error");
                }
            } catch (Exception e) {
                app.prepareForImport("Import failed, please retry", "error");
            }
        }
    }

    /**
     * Shares one existing file through a chooser. The email, subject and body extras are added
     * only when non-empty. A missing file is only logged. Every exception inside the try,
     * including one from FileProvider when no provider is declared with this authority, is
     * swallowed without notice.
     */
    public static void exportFile(Activity activity, String path, String mimeType, String sendToEmail, String subject, String body) {
        if (LLFileHelper.fileExists(path)) {
            File file = new File(path);
            Intent tIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            try {
                if (!sendToEmail.equals("")) {
                    tIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{sendToEmail});
                }
                if (!subject.equals("")) {
                    tIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                if (!body.equals("")) {
                    tIntent.putExtra(Intent.EXTRA_TEXT, body);
                }
                // The authority is the application id from native code with ".provider" appended.
                // It has to match the authority of the app's declared FileProvider.
                final Uri tUri = FileProvider.getUriForFile(activity, LLFileHelper.getApplicationId() + ".provider", file);
                ArrayList<Uri> uris = new ArrayList<Uri>();
                uris.add(tUri);
                tIntent.setType(mimeType);
                tIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // This grants the receiving app read access to the content Uri. Without it, the
                // receiver could not open the shared file.
                tIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(tIntent, "Share..."));
            } catch (Exception e) {
            }
        } else {
            Log.d(LLExport.TAG, "file does not exist");
        }
    }

    /**
     * setAction replaces the ACTION_PICK given to the constructor, so the intent actually sent is
     * ACTION_GET_CONTENT for any type. The result comes back to the activity's onActivityResult
     * with requestCode.
     */
    public static void importFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void noOpUnzip() {

    }
    /**
     * Extracts every entry of the archive under baseDir. The result is signalled through
     * ccpUnzipIsReady and a main-thread callback rather than a return value.
     */
    private static void unzipFiles(String baseDir, String zipFilePath, Handler mainHandler) {
        try {
            File outputDir = new File(baseDir, "");
            // Canonical paths resolve ".." and symbolic links. Comparing them is what confines
            // extraction to baseDir.
            String canonicalOutputPath = outputDir.getCanonicalPath();
            try (ZipFile zipFile = new ZipFile(zipFilePath)) {
                for (Enumeration<? extends ZipEntry> entries = zipFile.entries();
                     entries.hasMoreElements();) {
                    ZipEntry entry = entries.nextElement();
                    File extractedEntry = new File(canonicalOutputPath, entry.getName());

                    // Make sure this isn't a malicious Zip file
                    String canonicalPath = extractedEntry.getCanonicalPath();
                    // An entry must resolve strictly below the base directory. With base /data/u,
                    // the entry "../evil" resolves to /data/evil and stops the loop. Appending the
                    // separator also rejects sibling paths such as /data/u2. Entries extracted
                    // before the bad one remain on disk.
                    if (canonicalPath.startsWith(canonicalOutputPath + File.separator)) {
                        (entry.isDirectory() ? extractedEntry : extractedEntry.getParentFile()).mkdirs();
                    }
                    else {
                        Log.v(LLExport.TAG, "unzipFilePaths SecurityException!!!");
                        Log.v(LLExport.TAG, "canonicalOutputPath: " + canonicalOutputPath);
                        Log.v(LLExport.TAG, "canonicalPath: " + canonicalPath);
                        break; // Exit the loop, don't keep unzipping other files...
                    }

                    // Skip if just a directory
                    if (entry.isDirectory()) {
                        continue;
                    }

                    File dir = extractedEntry.getParentFile();
                    dir.mkdirs();
                    // A read or write error on one entry is logged, and extraction continues with
                    // the next entry.
                    try (InputStream from = zipFile.getInputStream(entry)) {
                        try (FileOutputStream os = new FileOutputStream(extractedEntry)) {
                            byte[] buf = new byte[2*1024];
                            for(int n; (n=from.read(buf)) != -1;) {
                                os.write(buf, 0, n);
                            }
                        }
                    }
                    catch (IOException e) {
                        Log.v(LLExport.TAG, "IOException while extracting: " + e.toString());
                    }
                }
            }
            catch (IOException e) {
                Log.v(LLExport.TAG, "Exception opening zip: " + e.toString());
            }
            // This runs even when the archive could not be opened, because the inner catch handles
            // that case. It is skipped only if an exception reaches the outer catch.
            LLSystemHelp.ccpUnzipIsReady();
        }
        catch (Exception e) {
            Log.v(LLExport.TAG, "unzipFilePaths Exception: " + e.toString());
        }
        // The completion callback is posted in every case, after success or any failure.
        mainHandler.post(new CallbackRunnable(2));
    }
    /**
     * Returns true as soon as the task is scheduled. The value says nothing about whether
     * extraction succeeds.
     */
    public static boolean unzipFilePaths(LLAppActivity app, String zipFilePath, String baseDir) {
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        exec.execute(new UnzipTask(baseDir, zipFilePath, mainHandler, 2));
        exec.shutdown();
        return(true);
    }

    /**
     * Zips the listed files without sharing the result. The export fields are passed as empty
     * strings.
     */
    public static boolean zipFilePaths(Activity activity, String whitespaceSeparatedPaths, final String fullDestZipPath) {
        return(zipFilePathsAndDoExport(activity, whitespaceSeparatedPaths, fullDestZipPath, "", "", "", "", false));
    }

    public static boolean zipFilePathsAndExport(Activity activity, String whitespaceSeparatedPaths, final String fullDestZipPath,
                                                final String mimetype, final String sendToEmail, final String subject, final String body) {
        return(zipFilePathsAndDoExport(activity, whitespaceSeparatedPaths, fullDestZipPath, mimetype, sendToEmail, subject, body, true));
    }

    /**
     * Builds the archive on a background thread and returns immediately. Callers learn about
     * completion only through the resulting file or the export chooser.
     */
    public static boolean zipFilePathsAndDoExport(Activity activity, String whitespaceSeparatedPaths, final String fullDestZipPath,
                                                   final String mimetype, final String sendToEmail, final String subject, final String body, final boolean doExport) {
        ExecutorService exec = Executors.newSingleThreadExecutor();

        // Define the Runnable
        Runnable zipInBackground = () -> {

            // Paths are separated by the literal token "<||>", not by whitespace. For example,
            // "/a/x.txt<||>/b/y.txt" yields two paths.
            String[] zipFileArray = whitespaceSeparatedPaths.split("<\\|\\|>");

            ArrayList<String> zippedFiles = new ArrayList<String>();
            boolean zipped = false;
            try (ZipOutputStream output = new ZipOutputStream(
                        new FileOutputStream(fullDestZipPath))) {
                File fZip = new File(fullDestZipPath);

                for (int i = 0; i < zipFileArray.length; i++) {
                    String filePath = zipFileArray[i];
                    if (!filePath.equals("")) {
                        if(LLFileHelper.doesItExist(filePath)) {
                            String fileName = LLHelp.fileFromPath(filePath);
                            // Entries are stored under the bare file name, and only the first file
                            // with a given name is kept. For example, /a/x.txt is stored, while a
                            // later /b/x.txt is skipped; this avoids a duplicate-entry error from
                            // ZipOutputStream.
                            if (!fileName.equals("") && !zippedFiles.contains(fileName)) {
                                zippedFiles.add(fileName);
                                output.putNextEntry(new ZipEntry(fileName));
                                try (FileInputStream fis = new FileInputStream(filePath)) {
                                    byte[] data = new byte[2048];
                                    int count;
                                    while ((count = fis.read(data)) > 0) {
                                        output.write(data, 0, count);
                                    }
                                }
                                output.closeEntry();
                            }
                        }
                    }
                }
                // The stream is closed explicitly so the archive is complete before the media
                // scan. The later close by try-with-resources then has nothing left to do.
                output.close();
                MediaScannerConnection.scanFile(activity, new String[] { fZip.getAbsolutePath() }, null, null);
                zipped = true;
            }
            catch (Exception e) {
                // On any failure the partial archive is deleted and zipped stays false, so nothing
                // is exported.
                new File(fullDestZipPath).delete();
            }
            if (doExport && zipped) {
                // exportFile is called from the executor thread, not the main thread.
                LLExport.exportFile(activity, fullDestZipPath, mimetype, sendToEmail, subject, body);
            }
        };
        exec.execute(zipInBackground);
        exec.shutdown();

        return(true); // Zipping continues in the background
    }
}
