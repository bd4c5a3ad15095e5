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
		public String smallIcon;
		public String largeIcon;
		public String bigPicture;
		public String smallIconAccentColor;
		public String sound;
		public String ledColor;
		public int lockScreenVisibility = 1;
		public String groupKey;
		public String groupMessage;
		public String fromProjectNumber;
		public String rawPayload;
		public String launchURL;
		public JSONObject additionalData;
	}
}
