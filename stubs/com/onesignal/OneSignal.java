// Stand-in for the OneSignal SDK (a push service, not rebuilt). init gives this device a user id and a push token
// made once and subscribes it; postNotification delivers to this device when it is among the players, shows the
// notification, and the notification's tap comes back to OpenedReceiver, which runs the opened handler.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneSignal
{
	private static final String TAG = "OneSignal";
	private static Context sContext;
	private static Builder sBuilder;
	private static final OSSubscriptionState sState = new OSSubscriptionState();

	public enum LOG_LEVEL
	{
		NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
	}

	public enum OSInFocusDisplayOption
	{
		None, InAppAlert, Notification
	}

	public interface NotificationReceivedHandler
	{
		void notificationReceived(OSNotification notification);
	}

	public interface NotificationOpenedHandler
	{
		void notificationOpened(OSNotificationOpenResult result);
	}

	public interface PostNotificationResponseHandler
	{
		void onSuccess(JSONObject response);

		void onFailure(JSONObject response);
	}

	/**
	 * Empty: both levels are ignored, where the OneSignal SDK sets its logcat and on-screen log
	 * levels.
	 */
	public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel)
	{
	}

	public static Builder startInit(Context context)
	{
		sContext = context.getApplicationContext();
		return new Builder();
	}

	public static OSPermissionSubscriptionState getPermissionSubscriptionState()
	{
		return new OSPermissionSubscriptionState();
	}

	/**
	 * With no server, delivery happens only on this device; an exception is only logged, so
	 * neither handler hears of it, where the OneSignal SDK reports failures to onFailure.
	 */
	public static void postNotification(JSONObject json, PostNotificationResponseHandler handler)
	{
		try
		{
			JSONArray players = json.optJSONArray("include_player_ids");
			JSONObject contents = json.optJSONObject("contents");
			if (players == null || players.length() == 0 || contents == null)
			{
				handler.onFailure(new JSONObject().put("errors", new JSONArray().put("You must include which players or segments and contents to send the notification to.")));
				return;
			}
			String id = UUID.randomUUID().toString();
			for (int i = 0; i < players.length(); i++)
			{
				if (players.getString(i).equals(sState.mUserId) && sBuilder != null) deliver(id, json);
			}
			handler.onSuccess(new JSONObject().put("id", id).put("recipients", players.length()));
		}
		catch (Exception e)
		{
			Log.e(TAG, "postNotification: " + e);
		}
	}

	private static OSNotification read(String id, JSONObject json)
	{
		OSNotification notification = new OSNotification();
		notification.payload.notificationID = id;
		notification.payload.body = json.optJSONObject("contents").optString("en", null);
		JSONObject headings = json.optJSONObject("headings");
		notification.payload.title = headings == null ? null : headings.optString("en", null);
		notification.payload.additionalData = json.optJSONObject("data");
		return notification;
	}

	private static void deliver(String id, JSONObject json)
	{
		OSNotification notification = read(id, json);
		if (sBuilder.mReceivedHandler != null) sBuilder.mReceivedHandler.notificationReceived(notification);
		// Shows nothing for None or for InAppAlert, the default; the OneSignal SDK shows an in-app
		// alert for InAppAlert.
		if (sBuilder.mDisplay != OSInFocusDisplayOption.Notification) return;
		Intent opened = new Intent(sContext, OpenedReceiver.class).putExtra("id", id).putExtra("json", json.toString());
		Notification shown = new Notification.Builder(sContext).setSmallIcon(sContext.getApplicationInfo().icon)
				.setContentTitle(notification.payload.title).setContentText(notification.payload.body).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(sContext, id.hashCode(), opened, PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id.hashCode(), shown);
	}

	public static class OpenedReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				OSNotificationOpenResult result = new OSNotificationOpenResult();
				result.notification = read(intent.getStringExtra("id"), new JSONObject(intent.getStringExtra("json")));
				result.action = new OSNotificationAction();
				if (sBuilder != null && sBuilder.mOpenedHandler != null) sBuilder.mOpenedHandler.notificationOpened(result);
			}
			catch (Exception e)
			{
				Log.e(TAG, "notification not opened: " + e);
			}
		}
	}

	public static class Builder
	{
		private NotificationReceivedHandler mReceivedHandler;
		private NotificationOpenedHandler mOpenedHandler;
		private OSInFocusDisplayOption mDisplay = OSInFocusDisplayOption.InAppAlert;

		public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) { mReceivedHandler = handler; return this; }
		public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) { mOpenedHandler = handler; return this; }
		public Builder inFocusDisplaying(OSInFocusDisplayOption option) { mDisplay = option; return this; }
		/**
		 * The flag is ignored here.
		 */
		public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) { return this; }

		public void init()
		{
			sBuilder = this;
			if (sState.mUserId == null)
			{
				sState.mUserId = UUID.randomUUID().toString();
				sState.mPushToken = UUID.randomUUID().toString().replace("-", "");
			}
			sState.mSubscribed = true;
		}
	}

	public static class OSPermissionSubscriptionState
	{
		public OSSubscriptionState getSubscriptionStatus()
		{
			return sState;
		}
	}

	public static class OSSubscriptionState
	{
		private String mUserId;
		private String mPushToken;
		private boolean mSubscribed;

		public String getUserId() { return mUserId; }
		public String getPushToken() { return mPushToken; }
		public boolean getSubscribed() { return mSubscribed; }
	}
}
