/*
 * Tracks whether any network is connected in one static flag shared by every instance. The
 * constructor registers a receiver for connectivity broadcasts, each broadcast rechecks all
 * networks, and isInternetConnection reads the cached result. The flag starts false and changes
 * only when a broadcast arrives, and unregister has to be given the same activity that registered
 * the receiver.
 */
package com.midera.motorworldcarfactory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnection
{
	private static boolean isConnected = false;
	private static final String TAG = "InternetConnection";

	private NetworkChangeReceiver receiver;

	public class NetworkChangeReceiver extends BroadcastReceiver
	{
		private boolean isNetworkAvailable(Context context)
		{
			
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null)
			{
				
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
				{
					// Returns true at the first network in the CONNECTED state; a log line is
					// written only on the change from disconnected.
					for (int i = 0; i < info.length; i++)
					{
						if (info[i].getState() == NetworkInfo.State.CONNECTED)
						{
							if( !isConnected )
							{
								Log.v(TAG, "Now you are connected to Internet!");  
								isConnected = true;
							}
							return true;
						}
					}
				}
			}
			// Reached when the connectivity service or network list is missing or nothing is
			// connected.
			Log.v(TAG, "You are not connected to Internet!");
			isConnected = false;
			return false;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.v(TAG, "Receieved notification about network status");
			isNetworkAvailable(context);
		}
	}

	public InternetConnection(Activity activity)
	{
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		receiver = new NetworkChangeReceiver();
		activity.registerReceiver(receiver, filter);
	}

	public void unregister(Activity activity)
	{
		activity.unregisterReceiver(receiver);
	}

	public static boolean isInternetConnection()
	{
		return isConnected;
	}

}
