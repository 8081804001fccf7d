package org.cocos2dx.cpp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//
//  LLAssetHelper.java
//
// Copies an asset sub folder out of the APK into a user path in the background
// and reports back to C++ through LLSystemHelp.cppAssetsCopyDone.
//

class LLAssetHelper {
    private static final String TAG = "cocos2dj::LLAssetHelper";
    private static final boolean debugClass = false;
    LLAssetHelper() {}

    private Context m_context = null;
    private String m_user_path = "";
    private String m_asset_sub_path = "";
    private boolean m_error = false;

    /**
     * The background task reads these fields, so they are set before execute. The "" argument is
     * never read by doInBackground.
     */
    void startCopy(Context p_ctx, String p_asset_sub_path, String p_destinationPath) {
        m_context = p_ctx;
        m_asset_sub_path = p_asset_sub_path;
        m_user_path = p_destinationPath;

        new LongOperation().execute("");
    }

    //---------------------------------------------------------------------------------------------
    // Helper AsyncTask
    //---------------------------------------------------------------------------------------------
    private class LongOperation extends AsyncTask<String, Integer, String> {
        private static final boolean debugClass = true;

        @Override
        protected String doInBackground(String... params) {
            if (debugClass)
                Log.d(TAG, "LongOperation  > doInBackground");

            if ( debugClass ) {
                Log.d(TAG, "  > m_asset_sub_path: " + m_asset_sub_path);
                Log.d(TAG, "  > m_user_path: " + m_user_path);
            }

            // The APK is opened as a zip so asset entries can be listed by their full name, e.g.
            // "assets/voices/a.mp3".
            String APKFile = m_context.getApplicationInfo().sourceDir;

            // One try wraps the whole loop, so the first failing entry ends the copy and reports
            // failure. Files already written stay in place.
            try (ZipFile zip = new ZipFile(APKFile)) {
                if ( debugClass ) Log.v(TAG, "  > extractVoicesFromAssets: " + APKFile);

                Enumeration files = zip.entries();
                while (files.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) files.nextElement();
                    if ( entry.getName().contains("assets") ) {
                        // we have an asset file in our wads
                        String assetsFile = entry.getName(); // traverse the folders to the end file


                        ///////////////////////////////////////////////////////
                        //  pick the assets that we want
                        ///////////////////////////////////////////////////////
                        if ( assetsFile.contains( LLHelp.fileSep() + m_asset_sub_path + LLHelp.fileSep())) {
                            if ( debugClass ) Log.v(TAG, "  > assetsFile: " + assetsFile);

                            // voiceFolder runs from the first separator up to, but not including,
                            // the last one. With "/" as separator, "assets/x/voices/en/a.mp3"
                            // gives "/x/voices/en".
                            String voiceFolder = assetsFile.substring( assetsFile.indexOf(LLHelp.fileSep()), assetsFile.lastIndexOf(LLHelp.fileSep()) ); // include sep
                            if ( debugClass ) Log.v(TAG, "  > voiceFolder: " + voiceFolder);

                            // create a sub path to extract into
                            String folder = LLHelp.addTrailingSep( m_user_path );

                            if ( debugClass ) Log.v(TAG, "  > voiceFolder.indexOf(m_asset_sub_path)" + voiceFolder.indexOf(m_asset_sub_path));
                            if ( debugClass ) Log.v(TAG, "  > m_asset_sub_path.length()" + m_asset_sub_path.length());
                            if ( debugClass ) Log.v(TAG, "  > voiceFolder.length()" + voiceFolder.length());

                            // Only an entry in a folder below the sub path appends the folders
                            // after it. For "/x/voices/en" and "voices" the index is 3, so the
                            // substring starts at 3 + 6 + 1 = 10 and gives "en"; a file directly
                            // in the sub path appends nothing.
                            if (voiceFolder.indexOf(m_asset_sub_path) + m_asset_sub_path.length() + LLHelp.fileSep().length() < voiceFolder.length()) {
                                if ( debugClass ) Log.v(TAG, "  > substring: " + (voiceFolder.indexOf(m_asset_sub_path) + m_asset_sub_path.length() + LLHelp.fileSep().length()));
                                if ( debugClass ) Log.v(TAG, "  > substring to " + voiceFolder.length());

                                String voiceSubFolder = voiceFolder.substring(
                                        voiceFolder.indexOf( m_asset_sub_path ) + m_asset_sub_path.length() + LLHelp.fileSep().length(),
                                        voiceFolder.length()); // include sep
                                if ( debugClass ) Log.v(TAG, "  > voiceSubFolder: " + voiceSubFolder);

                                // append any folders inbetween the assets bundle and the actual asset
                                folder += voiceSubFolder;
                            }

                            if ( debugClass ) Log.v(TAG, "  > folder: " + folder);

                            // mkdirs also returns false when the folder already exists, so the
                            // result is only logged.
                            if ((new File(folder)).mkdirs()) {
                                if ( debugClass ) Log.v(TAG, "  > folder created");
                            } else {
                                if ( debugClass ) Log.v(TAG, "  > folder not created");
                            }
                            // apply user sub path
                            // extract the file within the parent from the wad to the target
                            String destFile = assetsFile.substring(
                                    assetsFile.indexOf(m_asset_sub_path) + m_asset_sub_path.length() + LLHelp.fileSep().length(),
                                    assetsFile.length()); // include sep
                            if ( debugClass ) Log.v(TAG, "  > destFile: " + destFile);

                            // destFile is the entry path after the sub path and one separator.
                            // "assets/voices/en/a.mp3" gives "en/a.mp3", written to
                            // m_user_path/en/a.mp3, and "assets/voices/a.mp3" gives "a.mp3".
                            File outputFile = new File(m_user_path, destFile);
                            if ( debugClass ) Log.v(TAG, "  > outputFile: " + outputFile.getName());

                            // An existing file is not skipped. The stream opened below truncates
                            // it and rewrites it.
                            if (outputFile.createNewFile()) {
                                // all good, the file has been created
                            } else {
                                // something failed in creating the file
                                Log.v(TAG, "file already exists");
                            }

                            try (FileOutputStream fos = new FileOutputStream(outputFile);
                                 InputStream is = zip.getInputStream(entry)) {
                                if ( fos == null ) Log.v(TAG, "  > error FileOutputStream");
                                if ( is == null ) Log.v(TAG, "  > error getInputStream");

                                // Copies in chunks of at most 1000 bytes. read returns -1 at the
                                // end of the entry, and only count bytes of each chunk are written.
                                byte[] data = new byte[1000];
                                int count;

                                // once again, this is pretty heavy duty, so the @Override for
                                // onProgressUpdate(Integer){ } should really match to this
                                while ((count = is.read(data, 0, data.length)) != -1)
                                {
                                    fos.write(data, 0, count);
                                }

                                fos.flush();
                            }
                        }
                    }
                }
            }
            catch (Exception ex) // I know we catching all Exceptions here !
            {
                // uncompress and file exceptions can come through here
                Log.v(TAG, "extractVoicesFromAssets Exception" + ex.toString());
                // Clears the thread's interrupted status before the task returns.
                Thread.interrupted();
                m_error = true;
            }

            // This string is only logged by onPostExecute.
            return "doInBackground had been Executed";
        }

        //-----------------------------------------------------------------------------------------
        @Override
        protected void onPostExecute(String result) {
            if ( debugClass )
                Log.d(TAG, ".onPostExecute: " + result);
            // report success / failure of the copy back to C++
            int res = (m_error == false)? 1 : 0;
            // onPostExecute runs on the main thread after doInBackground has returned, so m_error
            // already holds its final value here.
            org.cocos2dx.cpp.LLSystemHelp.cppAssetsCopyDone(res);
        }

        //-----------------------------------------------------------------------------------------
        @Override
        protected void onPreExecute() {
            if ( debugClass )
                Log.d(TAG, ".onPreExecute");

            if ( debugClass )
                Log.d(TAG, "  > onPreExecute end");
        }

        //-----------------------------------------------------------------------------------------
        @Override
        protected void onProgressUpdate(Integer... values) {
            if ( debugClass )
                Log.d(TAG, ".onProgressUpdate");

            // Nothing in this task calls publishProgress, so this method only logs.
            int intvalue = 0;
            for(Integer value : values) {
                intvalue = value.intValue();
                if ( debugClass )
                    Log.d(TAG, "  > value: " + intvalue);
            }
        }
    }
}
