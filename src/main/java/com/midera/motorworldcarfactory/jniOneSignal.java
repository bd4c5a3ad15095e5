/*
 * Sets up OneSignal push notifications and exposes the device's subscription state to native code.
 * init registers two fixed handlers. One logs incoming notifications; the other, when a
 * notification is tapped, brings CarFabricBox2D to the front and passes any openURL from the
 * payload as an intent extra. The getters read the SDK's subscription status and return defaults
 * if the lookup throws. postNotification sends a JSON notification through the SDK and only logs
 * the result.
 */
package com.midera.motorworldcarfactory;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class jniOneSignal
{
	private static String TAG = "jniOneSignal";

	// Permanently set notification handler
	private static OneSignal.NotificationReceivedHandler sNotificationReceivedHandler
			= new OneSignal.NotificationReceivedHandler() {
		@Override
		public void notificationReceived(OSNotification notification)
		{
			// additionalData is null when the payload carries no custom data, which is why it is
			// checked below.
			JSONObject data = notification.payload.additionalData;
			String notificationID = notification.payload.notificationID;

			String customKey;

			Log.i(TAG, "NotificationID received: " + notificationID);

			if (data != null)
			{
				// optString with a null fallback gives null when customkey is absent, so only keys
				// that are present get logged.
				customKey = data.optString("customkey", null);
				if (customKey != null)
					Log.i(TAG, "customkey set with value: " + customKey);
			}
		}
	};

	private static OneSignal.NotificationOpenedHandler sNotificationOpenedHandler
			= new OneSignal.NotificationOpenedHandler()
	{
		// This fires when a notification is opened by tapping on it.
		@Override
		public void notificationOpened(OSNotificationOpenResult result)
		{
			OSNotificationAction.ActionType actionType = result.action.type;
			JSONObject data = result.notification.payload.additionalData;
			String customKey;
			String openURL = null;

			if (data != null)
			{
				customKey = data.optString("customkey", null);
				// Stays null when the payload has no openURL, and that null is what the intent
				// extra below carries.
				openURL = data.optString("openURL", null);

				if (customKey != null)
					Log.i(TAG, "customkey set with value: " + customKey);

				if (openURL != null)
					Log.i(TAG, "openURL to webview with URL value: " + openURL);
			}

			// ActionTaken means a notification button was pressed, not the body. Both branches
			// below only log the button id.
			if (actionType == OSNotificationAction.ActionType.ActionTaken)
			{
				Log.i(TAG, "Button pressed with id: " + result.action.actionID);

				// Add your own button custom code here.
				if (result.action.actionID.equals("id1"))
					Log.i(TAG, "button id called: " + result.action.actionID);

				else
					Log.i(TAG, "button id called: " + result.action.actionID);
			}

			// The activity is started for every tap, with or without a URL. REORDER_TO_FRONT
			// brings an existing CarFabricBox2D instance forward rather than stacking a new one.
			Intent intent = new Intent(CarFabricBox2D.sCurrentActivity.getApplicationContext(),
											CarFabricBox2D.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
							| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("openURL", openURL);
			Log.i(TAG, "openURL = " + openURL);
			CarFabricBox2D.sCurrentActivity.startActivity(intent);
		}
	};

	public static String getPushToken()
	{
		// Falls back to "" only when the lookup throws; otherwise the SDK's value is returned as
		// is.
		String pushToken = "";
		try
		{
			pushToken = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getPushToken();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.d(TAG, "pushToken = " + pushToken);
		return pushToken;
	}

	public static String getUserId()
	{
		String userId = "";
		try
		{
			userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.d(TAG, "userID = " + userId);
		return userId;
	}

	/**
	 * Logs at debug level to logcat and shows warnings on screen. Notifications that arrive while
	 * the app is in the foreground are shown as system notifications. The device is unsubscribed
	 * when notifications are disabled.
	 */
	public static void init(Context parent)
	{
		OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.WARN);
		OneSignal.startInit(parent)
				.setNotificationReceivedHandler(sNotificationReceivedHandler)
				.setNotificationOpenedHandler(sNotificationOpenedHandler)
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();
	}

	public static boolean isSubscribed()
	{
		// Stays false if the status lookup throws.
		boolean subscribed = false;
		try
		{
			subscribed =
					OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getSubscribed();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Log.d(TAG, "isSubscribed = " + subscribed);
		return subscribed;
	}

	/**
	 * notificationData must be a JSON string in the format the SDK sends. Invalid JSON throws, is
	 * printed, and nothing is sent. The response handlers only log the outcome.
	 */
	public static void postNotification(String notificationData)
	{
		Log.d(TAG, "postNotification " + notificationData);
		try
		{
			JSONObject jsonNotificationData = new JSONObject(notificationData);
			OneSignal.postNotification(jsonNotificationData,
					new OneSignal.PostNotificationResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							Log.i(TAG, "postNotification Success: " + response.toString());
						}

						@Override
						public void onFailure(JSONObject response) {
							Log.e(TAG, "postNotification Failure: " + response.toString());
						}
					});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
