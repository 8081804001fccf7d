/*
 * Launches external activities: a view intent for a URL, and a chooser for a plain-text message
 * addressed to one email.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LLServices
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLServices";

    public static boolean openIntentUrl(Context context, String urlStr)
    {
        try
        {
            // Uri.parse does not validate its input; if no activity can handle the intent,
            // startActivity throws and the catch turns it into false.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(urlStr));
            context.startActivity(sendIntent);
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

    public static boolean sendAndroidEmail(Context context, String email, String subject, String body)
    {
        try
        {
            // An empty address returns false before any intent is built; a null argument throws
            // and is also caught as false.
            if (email.equals("")) return false;

            Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + email));
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
            // Empty subject or body strings leave those extras out instead of sending them empty.
            if (!subject.equals("")) emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (!body.equals(""))    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(emailIntent, "Select application"));
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }
}
