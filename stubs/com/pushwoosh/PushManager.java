// Stand-in for the Pushwoosh SDK (a push service, not rebuilt): its Receiver takes a push on the device, lets the
// factory that the manifest's meta-data PW_NOTIFICATION_FACTORY names build the notification, whose tap opens the
// launcher activity with the message, and broadcasts the message to the receiver the game registers while in front.
package com.pushwoosh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pushwoosh.notification.AbsNotificationFactory;
import com.pushwoosh.notification.PushData;

import org.json.JSONObject;

public class PushManager
{
	public static final String PUSH_RECEIVE_EVENT = "PUSH_RECEIVE_EVENT";
	public static final String PUSH_MESSAGE_ACTION = ".action.PUSH_MESSAGE_RECEIVE";

	private static int sLastId = 0;

	public static class Receiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				JSONObject json = new JSONObject();
				for (String key : intent.getExtras().keySet()) json.put(key, String.valueOf(intent.getExtras().get(key)));
				PushData pushData = new PushData(intent.getExtras());
				String factoryName = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("PW_NOTIFICATION_FACTORY");
				AbsNotificationFactory factory = (AbsNotificationFactory) Class.forName(factoryName).newInstance();
				factory.setContext(context);
				factory.onPushReceived(pushData);
				Notification notification = factory.onGenerateNotification(pushData);
				Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				open.putExtra(PUSH_RECEIVE_EVENT, json.toString());
				notification.contentIntent = PendingIntent.getActivity(context, ++sLastId, open, PendingIntent.FLAG_UPDATE_CURRENT);
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(sLastId, notification);
				context.sendBroadcast(new Intent(context.getPackageName() + PUSH_MESSAGE_ACTION).putExtra(PUSH_RECEIVE_EVENT, json.toString()),
						context.getPackageName() + ".permission.C2D_MESSAGE");
			}
			catch (Exception e)
			{
				Log.e("Pushwoosh", "Push not handled: " + e);
			}
		}
	}
}
