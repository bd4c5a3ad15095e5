package com.midera.motorworldcarfactory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Receives the alarms scheduled by NotificationsManager and posts a single notification for each
 * one.
 */
public class NotificationRunner extends BroadcastReceiver
{
    private static final String TAG = NotificationRunner.class
            .getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent)
    {

        try
        {
            String message = intent.getStringExtra("message");
            String deeplink = intent.getStringExtra("deeplink");
            // If finishTime is missing, the current time becomes the notification's timestamp.
            long finishTime = intent.getLongExtra("finishTime", System.currentTimeMillis());
            Uri sound = intent.getData();
            // Nothing is posted without a message. The id is always 1, so each notification
            // replaces the previous one.
            if(message != null)
                sendNotification(context, 1 /* ID of notification */, message, finishTime, sound, deeplink);

        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public void sendNotification(Context context,  int uniqueId,  String message, long finishTime, Uri sound, String deeplink)
    {
        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Create an intent that opens the game when the notification is tapped

        Intent intent = new Intent();
        intent.putExtra("deeplink", deeplink );
        intent.setClass(context, CarFabricBox2D.class);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Set the small icon for this notification

        try
        {
            // From Lollipop on, small icons are drawn as a white mask, so a silhouette icon is
            // used there.
            boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            builder.setSmallIcon(useWhiteIcon? R.drawable.silhouette_ic: R.drawable.icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        // Provide the text of the notification

        try
        {
            builder.setContentText(message)
                    .setTicker(message)
                    .setContentTitle("Motor World Car Factory");
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        PendingIntent contentIntent = null;

        // Attach our notification to our pending intent and set it as the
        // notification's PendingIntent

        try
        {
            // Every tap intent matches on request code 0 and class. Cancelling the current one
            // makes the newest deeplink extra the one delivered.
            contentIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentIntent(contentIntent);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            // A notification without a tap target is never posted.
            return;
        }

        // Everything else is optional
        try
        {
            builder.setWhen(finishTime);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        // Use all the default options for the notification (ie: lights, sound, etc).

        try
        {
            if (sound != null)
            {
                // DEFAULT_SOUND is left out here so that the custom sound set below is not
                // overridden.
                builder.setDefaults(
                        Notification.DEFAULT_LIGHTS |
                                Notification.DEFAULT_VIBRATE);
            }
            else
            {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        // Get rid of this one upon triggering it.

        try{
            builder.setAutoCancel(true);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }

        // If we have a sound, overwrite the default sound option:

        if (sound != null)
        {
            try
            {
                builder.setSound(sound);
            }
            catch (Exception e)
            {
                Log.e(TAG, e.toString());
            }
        }

        try
        {
            notification = builder.build();
        }
        catch (NoSuchMethodError e)
        {
            // build() isn't on all versions of android. Try the older "getNotification".
            try
            {
                notification = builder.getNotification();
            }
            catch (Exception e2)
            {
                Log.e(TAG, e.toString());
                notification = null;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            notification = null;
        }

        // We only ever want one notification - dismiss other notifications if they exist.
        notificationMgr.cancelAll();
        // Send the notification with the given id:
        notificationMgr.notify(uniqueId, notification);
    }
}
