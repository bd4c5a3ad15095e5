// Stand-in for the OneSignal SDK (a push service, not rebuilt): a received notification and its payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification
{
	public OSNotificationPayload payload = new OSNotificationPayload();

	public static class OSNotificationPayload
	{
		public String notificationID;
		public String title;
		public String body;
		public JSONObject additionalData;
	}
}
