/*
 * Schedules and cancels local notifications as AlarmManager broadcasts to NotificationRunner,
 * which builds and shows them. The deeplink, set as the intent action, and an optional sound URI,
 * set as the data, identify the alarm. PendingIntent matching compares the action, data, component
 * and request code (always 0), but not extras. So cancelByType must rebuild the same action and
 * data to find an alarm, and a new notification with the same deeplink and sound replaces the
 * earlier one.
 */
package com.midera.motorworldcarfactory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.Date;

public class NotificationsManager
{
    private static final String TAG = "NotificationsManager";
    private static int lastId = 0;

    public static void addNotification(double delayInSec, boolean repeat, String message, String deeplink, String sound)
    {
        try
        {
            Context context = CarFabricBox2D.sCurrentActivity;
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // Fractions of a second survive: 1.5 becomes 1500 ms, truncated to a long below.
            double delayInMillis = delayInSec * 1000;
            long time = System.currentTimeMillis() + (long) delayInMillis;

            Intent runner = new Intent(context, NotificationRunner.class);
            runner.setAction(deeplink);
            runner.putExtra("goHome", repeat);
            runner.putExtra("message", message);
            runner.putExtra("uniqueId", lastId);
            runner.putExtra("finishTime", time);
            runner.putExtra("deeplink", deeplink);

            // hot honda sound set here
            if(sound.equalsIgnoreCase("hothondashort.mp3"))
            {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.hothondashort);
                runner.setData(uri);
            }

            Log.d(TAG, "notification "+deeplink+" set at "+new Date(time));

            // With FLAG_UPDATE_CURRENT, an existing alarm that has the same action and data keeps
            // its pending intent but gets these new extras.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, runner, PendingIntent.FLAG_UPDATE_CURRENT);
            // From API 23, setAndAllowWhileIdle lets the alarm fire during Doze; RTC uses
            // wall-clock time and does not wake a sleeping device.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC, time, pending);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC, time, pending);
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Must receive the same deeplink and sound as the matching addNotification, or the rebuilt
     * intent will not match the alarm.
     */
    public static void cancelByType(String deeplink, String sound)
    {
        try
        {
            Log.d(TAG, "cancel notification " + deeplink);
            Context context = CarFabricBox2D.sCurrentActivity;

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            final Intent intent = new Intent(context, NotificationRunner.class);
            intent.setAction(deeplink);

            // hot honda sound set here
            if(sound.equalsIgnoreCase("hothondashort.mp3")) {
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.hothondashort);
                intent.setData(uri);
            }

            // If no matching alarm exists, this creates a fresh pending intent, and cancel then
            // has no effect.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmMgr.cancel(pending);
        }
        catch(Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

}
