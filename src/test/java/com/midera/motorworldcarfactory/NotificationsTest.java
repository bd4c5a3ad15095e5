/*
 * Checks local reminders end to end. NotificationsManager schedules an alarm whose pending intent
 * targets NotificationRunner, and the runner posts the notification. Tapping the notification
 * reopens the game, which hands the deeplink to native code. Each test launches the game with the
 * Game shadow recording native calls and keeps the alarm and notification managers for inspection
 * through their shadows. Broadcasts and posted work only run when the main looper is idled.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Natives.Game.class)
public class NotificationsTest
{
	private ActivityController<CarFabricBox2D> controller;
	private CarFabricBox2D game;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void launch()
	{
		Natives.calls.clear();
		controller = Robolectric.buildActivity(CarFabricBox2D.class).setup();
		game = controller.get();
		alarms = game.getSystemService(AlarmManager.class);
		notifications = game.getSystemService(NotificationManager.class);
	}

	/**
	 * Broadcasts the runner intent, idles so the receiver runs, and returns the first posted
	 * notification, or null when none was posted.
	 */
	private Notification fire(Intent runner)
	{
		game.sendBroadcast(runner);
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		return shown.isEmpty() ? null : shown.get(0);
	}

	@Test
	public void remindsAndOpensGameWithDeeplink() throws Exception
	{
		NotificationsManager.addNotification(60, false, "Your car is ready", "garage", "hothondashort.mp3");
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// A 60-second delay is expected, within a one-second tolerance.
		assertEquals(60000, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
		Intent runner = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(NotificationRunner.class.getName(), runner.getComponent().getClassName());
		assertEquals("garage", runner.getStringExtra("deeplink"));
		// The sound name hothondashort.mp3 maps to a raw resource, addressed by an
		// android.resource URI with its id and carried as the intent's data.
		Uri sound = Uri.parse("android.resource://com.midera.motorworldcarfactory/" + R.raw.hothondashort);
		assertEquals(sound, runner.getData());

		// Firing the pending intent delivers the broadcast to NotificationRunner, which posts
		// exactly one notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Motor World Car Factory", shadowOf(notification).getContentTitle());
		assertEquals("Your car is ready", shadowOf(notification).getContentText());
		assertEquals(R.drawable.silhouette_ic, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertEquals(sound, notification.sound);

		// Tapping starts the game activity; passing that intent to newIntent is what delivers
		// deeplink garage to native code.
		notification.contentIntent.send();
		Intent opened = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(CarFabricBox2D.class.getName(), opened.getComponent().getClassName());
		controller.newIntent(opened);
		assertTrue(Natives.calls.contains("onLocalNotifReceived(garage)"));
	}

	@Test
	public void showsDefaultsWithoutSoundAndNothingWithoutMessage()
	{
		Intent runner = new Intent(game, NotificationRunner.class).putExtra("message", "Race today").putExtra("deeplink", "race");
		Notification notification = fire(runner);
		// With no sound data on the intent, the notification uses all defaults and has no custom
		// sound.
		assertEquals(Notification.DEFAULT_ALL, notification.defaults);
		assertNull(notification.sound);

		notifications.cancelAll();
		// Without a message extra, nothing is posted.
		assertNull(fire(new Intent(game, NotificationRunner.class).putExtra("deeplink", "race")));
	}

	@Test
	public void cancelsOnlyMatchingReminder()
	{
		NotificationsManager.addNotification(60, false, "Your car is ready", "garage", "hothondashort.mp3");
		NotificationsManager.addNotification(120, false, "Race today", "race", "");
		// Cancelling by type garage removes only that alarm; the remaining alarm's intent action
		// is its type, race.
		NotificationsManager.cancelByType("garage", "hothondashort.mp3");
		List<ScheduledAlarm> left = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals("race", shadowOf(left.get(0).operation).getSavedIntent().getAction());
	}
}
