// Stand-in for the OneSignal SDK (a push service, not rebuilt).
package com.onesignal;

public class OSNotificationOpenResult
{
	public OSNotification notification;
	public OSNotificationAction action;
}
