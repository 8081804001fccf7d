/*
 * Starts Android activities through intents: an email to one recipient, a report with an optional
 * attachment, and viewing a URL. Each method returns true once startActivity returns and false
 * when any exception is thrown, including for null arguments. True therefore means a chooser or
 * viewer was launched, not that anything was sent.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Android services
 */
public class LLServices {
	private static final String TAG = "cocos2dj::LLServices";
	
	// debug tag per class
	private static final boolean debugClass=false;

	/**
	* Indifferent of the settings of user email configs
	*/
	public static boolean sendAndroidEmail(Context p_context, String p_email_recipient, String p_subject_text, String p_additional_text) {
		boolean success = false;

		try {
			// An empty recipient returns false before any intent is built.
			if (p_email_recipient.equals("")==true) {
				return success;
			}

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL  , new String[]{p_email_recipient});

			if (p_subject_text.equals("")==false) {
				i.putExtra(Intent.EXTRA_SUBJECT, p_subject_text);
			}

			if (p_additional_text.equals("")==false) {
				i.putExtra(Intent.EXTRA_TEXT   , p_additional_text);
			}

			// createChooser makes the user pick an app instead of going straight to a default one.
			p_context.startActivity(Intent.createChooser(i, "Select application"));

			success = true;

		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	// reports
	public static boolean sendReports(Context p_context, String p_attachment_path, String p_subject_text, String p_additional_text) {

		boolean success = false;

		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");

			if (p_subject_text.equals("")==false) {
				i.putExtra(Intent.EXTRA_SUBJECT, p_subject_text);
			}

			if (p_additional_text.equals("")==false) {
				i.putExtra(Intent.EXTRA_TEXT   , p_additional_text);
			}

			if (p_attachment_path.equals("")==false) {
				i.setType("application/image");

				// The attachment ; this should point to a pseudo-file object that contains the data to attach
				Uri uri = Uri.parse("file://" + p_attachment_path);

        		i.putExtra(Intent.EXTRA_STREAM, uri);
			}

			p_context.startActivity(Intent.createChooser(i, "Select application"));

			success = true;

		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	// opens the url with a VIEW intent
	public static boolean openIntentUrl(Context p_context, String p_url) {
		boolean success = false;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(p_url));
			p_context.startActivity(intent);
			success = true;

		} catch (Exception e) {
			// Covers a URL that no installed app can open, since startActivity then throws.
			success = false;
		}

		return success;
	}
}
