/*
 * Downloads one URL into a directory on a background thread and reports the saved file path, or an
 * error message, to the activity through cppDidImport. startDownload stores the activity, save
 * directory and URL in fields. It then submits a DownloadTask built from this object and a
 * main-looper Handler to a new single-thread executor. downloadInBackground runs downloadFile,
 * turns any exception into the error report, and then posts a CallbackRunnable to the main thread.
 * The fields must be set by startDownload before a download runs, because downloadFile reads them.
 */
package org.cocos2dx.llutil;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.cpp.ComAppActivity;

import unnamed.CallbackRunnable;
import unnamed.DownloadTask;

public class LLDownload {

    private static final String TAG = "cocos2dj::LLDownload";
    private static final boolean debugClass = false;

    // Member variables
    private ComAppActivity m_activity = null;
    private String m_urlString = "";
    private String m_saveDir = "";
    long downloadID;

    public LLDownload() {
        downloadID = 0;
    }

    public static void runNoOpStart() {
        LLDownload.noOpStart();
    }

    /**
     * Static entry point that runs the whole download on the calling thread. It reports through
     * the activity and then posts the completion callback on mainHandler.
     */
    public static void runDownloadTask(LLDownload httpDownload, Handler mainHandler){
        httpDownload.downloadInBackground(mainHandler);
    }
    /**
     * Saves the response body under a name taken from the Content-Disposition header. For example,
     * `attachment; filename="report.csv"` is split on ";" into segments. The text after
     * "filename=" (9 characters) is "\"report.csv\"", and the regex strips one leading and one
     * trailing quote to give report.csv. If several segments contain "filename=", the last one
     * wins.
     */
    private void downloadFile() throws IOException {
        URL url = new URL(this.m_urlString);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        try {
            int responseCode = httpConn.getResponseCode();

            String disposition;
            String filename;
            String mimetype;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                disposition = httpConn.getHeaderField("Content-Disposition");
                mimetype = httpConn.getContentType();

                if (disposition != null) {
                    int indexFilename = disposition.indexOf("filename=");
                    if (indexFilename > -1) {
                        filename = "";
                        String[] split = disposition.split(";");
                        for (int i = 0; i < split.length; i++ ) {
                            if (split[i].contains("filename=")) {
                                filename = split[i].substring(split[i].indexOf("filename=") + 9, split[i].length()).replaceAll("^\"|\"$", "");
                            }
                        }
                        // Fallback for when every matching segment gave an empty name. It takes
                        // the header text from one character past "filename=" up to, but not
                        // including, its final character, which fits a quoted value.
                        if (filename.equals("")) {
                            filename = disposition.substring(indexFilename + 10,
                                    disposition.length() - 1);
                        }
                    }
                    else filename = "";

                } else {
                    filename = "temp.txt";
                }

                // Keep only the name part so the file stays inside the save directory
                filename = new File(filename).getName();

                // The name must not be empty or "." or "..", because File.getName can return those
                // and they would not name a file inside the save directory.
                if (filename.equals("") || filename.equals(".") || filename.equals("..")) filename = "temp.txt";

                String run_time_file_path = this.m_saveDir + File.separator + filename;
                // An existing file with the same name is overwritten. Both streams are closed
                // before the path is reported, so the file is complete when cppDidImport sees it.
                try (InputStream inputStream = httpConn.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(run_time_file_path)) {

                    int bytesRead = -1;
                    byte[] buffer = new byte[4096];
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                }

                // The mime type comes from the Content-Type header and can be null if the server
                // sent none.
                if(this.m_activity != null) this.m_activity.cppDidImport(run_time_file_path, mimetype);

            } else {

                // Any response code other than 200 is reported as an error, and no file is
                // written.
                if(this.m_activity != null) this.m_activity.cppDidImport( "Server error, please retry", "error");

            }
        } finally {
            // The connection is released whether the copy finished, failed, or the response was
            // not 200.
            httpConn.disconnect();
        }

    }

    private static void noOpStart() {

    }
    /**
     * Exceptions are caught here so that the main-thread callback below is still posted after a
     * failed download.
     */
    private void downloadInBackground(Handler mainHandler) {
        try {
            downloadFile();
        }
        catch (Exception e) {
            if(this.m_activity != null) this.m_activity.cppDidImport( "Server error, please retry", "error");
        }
        mainHandler.post(new CallbackRunnable(1));
    }

    /**
     * Returns at once while the download runs on another thread. An empty saveDir falls back to
     * the user directory from LLPathHelp. Exceptions raised while scheduling the task are
     * swallowed, so a caller gets no signal in that case.
     */
    public void startDownload(ComAppActivity activity, String saveDir, String urlString) {
        this.m_activity = activity;
        if (saveDir.equals("")) saveDir = LLPathHelp.userDirectory(activity);
        this.m_saveDir = saveDir;
        this.m_urlString = urlString;
        try {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            exec.execute(new DownloadTask(this, 6, mainHandler));
            // shutdown lets the submitted task finish but accepts no further work. Each call
            // therefore makes and retires its own executor thread.
            exec.shutdown();
        }
        catch(Exception e) {}
    }

}
