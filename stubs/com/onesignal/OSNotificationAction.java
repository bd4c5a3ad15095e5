// Stand-in for the OneSignal SDK (a push service, not rebuilt).
package com.onesignal;

public class OSNotificationAction
{
	public enum ActionType
	{
		Opened, ActionTaken
	}

	public ActionType type = ActionType.Opened;
	public String actionID;
}
