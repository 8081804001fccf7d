/*
 * Reports whether the device has an active network on a usable transport, using the capability API
 * from Android Q onward and the older network info before it; a null context or missing service
 * counts as offline.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class LLConnectivity 
{
	private static final String TAG = "cocos2dj::LLConnect...";
	private static final boolean debugClass = false;


	public static boolean isConnected(Context context)
	{
		if (context == null)
		{
			return false;
		}
		
		ConnectivityManager connessioneCM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connessioneCM == null)
		{
			return false;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			NetworkCapabilities capabilities = connessioneCM.getNetworkCapabilities(connessioneCM.getActiveNetwork());
			if (capabilities == null)
				return false;

			// Only cellular, Wi-Fi or Ethernet transports count; an active network with none of
			// them is reported as not connected.
			if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
					!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
					!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
			{
				return false;
			}
		}
		else
		{
			try
			{
				NetworkInfo activeNetwork = connessioneCM.getActiveNetworkInfo();
				if (activeNetwork == null)
				{
					return false;
				}

				if (!activeNetwork.isConnected())
				{
					return false;
				}
			} catch (Exception inner)
			{
				// Any error from the older API is treated as offline.
				return false;
			}
		}

		return true;
	}

}
