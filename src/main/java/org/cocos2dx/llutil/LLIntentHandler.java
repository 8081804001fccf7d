/*
 * Routes the intents an activity receives into imports. If an intent's data carries a url query
 * parameter, the target URL is stored, with Drive share links rewritten to direct-download form.
 * Other typed intents go to LLExport together with the import path. checkJava, called separately,
 * starts an LLDownload for the stored URL unless it repeats the last one downloaded, then clears
 * it. setImportPath must run first, or every call passes the empty default path.
 */
package org.cocos2dx.llutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.cpp.ComAppActivity;

public class LLIntentHandler
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLIntent";

    private final ComAppActivity    m_activity;
    private       String            m_importPath = "";
    private       String            m_previousImportUrl = "";
    private       String            m_urlToDownload = "";

    public LLIntentHandler(ComAppActivity activity)
    {
        m_activity = activity;
    }

    /**
     * requestCode is not checked; any RESULT_OK result has its data copied into the import path.
     */
    public void activityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            LLExport.copyImportFile(m_activity, m_importPath, data);
        }
    }

    public void checkIntentForImport(Intent intent)
    {
        // URL imports take precedence; the file-import checks run only when no usable url
        // parameter was found.
        if (!checkIntentForImportURL(intent))
        {
            try
            {
                // An intent with a null action throws here and ends silently in the catch. The
                // empty action is also the marker set below, so an intent that was already handled
                // is skipped.
                if (intent.getAction().equals(""))
                {
                    return;
                }

                if (intent.getAction().equals(Intent.ACTION_MAIN))
                {
                    return;
                }

                if (intent.getType() == null)
                {
                    return;
                }

                LLExport.checkIntentForImport(m_activity, m_importPath, intent);
                // Clears the action on the activity's current intent so that passing it again
                // returns at the first check.
                m_activity.getIntent().setAction("");

            } catch(Exception e) { }
        }
    }

    public boolean checkIntentForImportURL(Intent intent)
    {
        if (intent == null) return false;

        try
        {
            Uri data = intent.getData();
            if (null == data) return false;

            String full_uri = data.toString();
            // a missing 'url' parameter gives null and ends in the catch below
            String extracted_url = data.getQueryParameter("url");

            if (extracted_url.equals(""))
            {
                return false;
            }
            else
            {
                String index_str = "?url=";
                // The URL is cut raw from the full URI rather than taken from the decoded
                // parameter, so the target's own query parameters after "?url=" are kept.
                int index = full_uri.indexOf(index_str);
                String import_url = full_uri.substring(index + index_str.length());

                // transform link if google drive
                int drive_index = import_url.indexOf("drive.google.com/file/d/");
                if (drive_index > 0)
                {
                    String start_str = "file/d/";
                    int start = import_url.indexOf(start_str);
                    String end_str = "/view?";
                    int end = import_url.indexOf(end_str);
                    String fileid = import_url.substring(start + start_str.length(), end);
                    import_url = "https://drive.google.com/uc?export=download&id=" + fileid;
                }

                m_urlToDownload = import_url;
                return true;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void checkJava()
    {
        // A URL equal to the previous download is skipped; m_previousImportUrl is empty only
        // before the first download.
        boolean import_uri_valid = m_previousImportUrl.equals("") || !m_previousImportUrl.equals(m_urlToDownload);
        if (import_uri_valid && !m_urlToDownload.equals(""))
        {
            LLDownload download = new LLDownload();
            download.startDownload(m_activity, m_importPath, m_urlToDownload);
            m_previousImportUrl = m_urlToDownload;
            // Clearing the pending URL makes later calls do nothing until a new URL is stored.
            m_urlToDownload = "";
        }
    }

    public void setImportPath(String importPath) { m_importPath = importPath; }
}
