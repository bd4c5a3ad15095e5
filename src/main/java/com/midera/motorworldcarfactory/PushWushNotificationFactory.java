/*
 * Builds the status bar notification for each incoming Pushwoosh push from its header, message,
 * ticker, images and colour, then applies the push's sound, vibration and cancel handling. The
 * receive and handle callbacks are empty, so all the behaviour is in onGenerateNotification.
 */
package com.midera.motorworldcarfactory;

import android.app.Activity;
import android.app.Notification;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pushwoosh.notification.AbsNotificationFactory;
import com.pushwoosh.notification.PushData;

public class PushWushNotificationFactory extends AbsNotificationFactory {

    @Override
    public void onPushReceived(PushData pushData) {

    }

    @Override
    public void onPushHandle(Activity activity) {

    }

    @Override
    public Notification onGenerateNotification(PushData pushData) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setContentTitle(getContentFromHtml(pushData.getHeader()));
        builder.setContentText(getContentFromHtml(pushData.getMessage()));

        boolean lollipopOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Lollipop and later use the silhouette icon for the small icon, and older versions use
        // the full app icon.
        builder.setSmallIcon(lollipopOrGreater ? R.drawable.silhouette_ic : R.drawable.icon);


        // The app icon is the default large icon, and it is replaced further down if the push
        // carries its own.
        builder.setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),R.drawable.icon));


        builder.setTicker(getContentFromHtml(pushData.getTicker()));

        builder.setWhen(System.currentTimeMillis());

        // A push with a big picture shows it with the message as the summary; any other push
        // expands to show the full message text.
        if(pushData.getBigPicture() != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pushData.getBigPicture()).setSummaryText(getContentFromHtml(pushData.getMessage())));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(getContentFromHtml(pushData.getMessage())));
        }

        if(pushData.getIconBackgroundColor() != null) {
            builder.setColor(pushData.getIconBackgroundColor());
        }

        if(pushData.getLargeIcon() != null) {
            builder.setLargeIcon(pushData.getLargeIcon());
        }

        Notification notification = builder.build();

        // Sound and vibration are applied to the built Notification object, so they run after
        // build().
        addSound(notification, pushData.getSound());
        addVibration(notification, pushData.getVibration());

        //need to enable cancel features
        addCancel(notification);

        return notification;
    }

}
