/*
 * Logs each push message the app receives while its receiver is registered, then strips the
 * payload from the intent. Register and unregister share the one static receiver field, and a
 * repeated call of either returns early. Unregistering clears the field even if the platform call
 * throws, so a later register always builds a fresh receiver.
 */
package com.midera.motorworldcarfactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pushwoosh.PushManager;

public class jniPushWoosh
{
	private static String TAG = "jniPushWoosh";

	private static BroadcastReceiver sPushReceiver = null;

	public static void registerReceivers()
	{
		if (sPushReceiver != null)
		{
			return;
		}
		sPushReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				checkMessage(intent);
			}
		};
		IntentFilter filter = new IntentFilter(CarFabricBox2D.sCurrentActivity.getPackageName() + PushManager.PUSH_MESSAGE_ACTION);
		CarFabricBox2D.sCurrentActivity.registerReceiver(sPushReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
	}

	public static void unregisterReceivers()
	{
		if (sPushReceiver == null)
		{
			return;
		}
		try
		{
			CarFabricBox2D.sCurrentActivity.unregisterReceiver(sPushReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		sPushReceiver = null;
	}

	public static void checkMessage(Intent intent)
	{
		if (intent != null && intent.hasExtra(PushManager.PUSH_RECEIVE_EVENT))
		{
			Log.i(TAG, "Push message received: " + intent.getStringExtra(PushManager.PUSH_RECEIVE_EVENT));
			// With the extra removed, a second checkMessage on the same intent object logs
			// nothing.
			intent.removeExtra(PushManager.PUSH_RECEIVE_EVENT);
		}
	}
}
