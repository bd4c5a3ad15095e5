// Stand-in for the Pushwoosh SDK (a push service, not rebuilt): the base of the app's notification factory.
package com.pushwoosh.notification;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.text.Html;

public abstract class AbsNotificationFactory
{
	private Context mContext;

	public abstract void onPushReceived(PushData pushData);

	public abstract void onPushHandle(Activity activity);

	public abstract Notification onGenerateNotification(PushData pushData);

	public void setContext(Context context)
	{
		mContext = context;
	}

	public Context getContext()
	{
		return mContext;
	}

	public CharSequence getContentFromHtml(String content)
	{
		return content == null ? null : Html.fromHtml(content);
	}

	public void addSound(Notification notification, String sound)
	{
		if (sound == null) return;
		int id = mContext.getResources().getIdentifier(sound.replaceFirst("[.][^.]*$", ""), "raw", mContext.getPackageName());
		if (id != 0) notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + id);
		else notification.defaults |= Notification.DEFAULT_SOUND;
	}

	public void addVibration(Notification notification, boolean vibration)
	{
		if (vibration) notification.defaults |= Notification.DEFAULT_VIBRATE;
	}

	public void addCancel(Notification notification)
	{
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
	}
}
