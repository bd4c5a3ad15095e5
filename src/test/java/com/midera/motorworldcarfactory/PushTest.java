/*
 * Robolectric tests of the game's two push paths: Pushwoosh, whose message arrives as a C2DM
 * broadcast, and OneSignal, whose message the game posts to its own player id. Before each test,
 * launch builds and fully sets up one CarFabricBox2D activity and gets its NotificationManager,
 * whose shadow lists the notifications shown. Each test then checks three things: what that shadow
 * shows, what the game logged under the jniPushWoosh or jniOneSignal tag, and which activity a
 * tapped notification starts.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.pushwoosh.PushManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	private ActivityController<CarFabricBox2D> controller;
	private CarFabricBox2D game;
	private NotificationManager notifications;

	@Before
	public void launch()
	{
		controller = Robolectric.buildActivity(CarFabricBox2D.class).setup();
		game = controller.get();
		notifications = game.getSystemService(NotificationManager.class);
		// Cleared after setup, so messages logged while the activity starts don't count toward the
		// log sizes the tests assert.
		ShadowLog.clear();
	}

	/**
	 * Sends the broadcast explicitly to PushManager.Receiver, with an HTML-marked title and an ibc
	 * colour, then idles the main looper so the receiver and anything it posts have run. It
	 * returns the most recently shown notification; if none was shown, shown.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private Notification receivePush()
	{
		game.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClassName(game, PushManager.Receiver.class.getName())
				.putExtra("header", "Garage").putExtra("title", "<b>New car</b>").putExtra("ibc", "#FF0000"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		return shown.get(shown.size() - 1);
	}

	@Test
	public void pushwooshShowsFactoryNotificationAndReachesGame() throws Exception
	{
		Notification notification = receivePush();
		// The header extra becomes the title, and the title's markup is stripped: "<b>New car</b>"
		// is expected as the big text "New car", and "#FF0000" as Color.RED.
		assertEquals("Garage", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("New car", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals(Color.RED, notification.color);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(1, Natives.logs("jniPushWoosh").size());
		assertTrue(Natives.logs("jniPushWoosh").get(0).contains("New car"));

		// Tapping the notification starts an activity; its intent is handed back to the running
		// game through newIntent before checkMessage reads it, and checkMessage is expected to log
		// once more and remove PUSH_RECEIVE_EVENT.
		notification.contentIntent.send();
		Intent opened = shadowOf(game.getApplication()).getNextStartedActivity();
		controller.newIntent(opened);
		jniPushWoosh.checkMessage(game.getIntent());
		assertEquals(2, Natives.logs("jniPushWoosh").size());
		assertFalse(game.getIntent().hasExtra(PushManager.PUSH_RECEIVE_EVENT));
	}

	@Test
	public void pushwooshReceiverStopsAfterPause()
	{
		controller.pause();
		jniPushWoosh.unregisterReceivers();
		// After the pause and unregisterReceivers, the notification is still shown but nothing
		// reaches the game's log.
		receivePush();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertTrue(Natives.logs("jniPushWoosh").isEmpty());
	}

	@Test
	public void oneSignalDeliversToThisDeviceAndOpensGame() throws Exception
	{
		String userId = jniOneSignal.getUserId();
		assertNotNull(userId);
		assertNotNull(jniOneSignal.getPushToken());
		assertTrue(jniOneSignal.isSubscribed());
		ShadowLog.clear();
		jniOneSignal.postNotification(new JSONObject().put("contents", new JSONObject().put("en", "Race now"))
				.put("headings", new JSONObject().put("en", "Race")).put("include_player_ids", new JSONArray().put(userId))
				.put("data", new JSONObject().put("openURL", "https://example.com/race").put("customkey", "k1")).toString());
		List<String> logs = Natives.logs("jniOneSignal");
		// After the clear, entry 1 is expected to be "NotificationID received: <id>" and entry 3
		// the success JSON; the id from entry 1 must match the response's id, with exactly 1
		// recipient.
		String id = logs.get(1).substring("NotificationID received: ".length());
		assertEquals("customkey set with value: k1", logs.get(2));
		JSONObject response = new JSONObject(logs.get(3).substring("postNotification Success: ".length()));
		assertEquals(id, response.getString("id"));
		assertEquals(1, response.getInt("recipients"));

		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Race now", shadowOf(shown).getContentText());
		shown.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The data payload's openURL travels through the tapped notification into the extras of
		// the started CarFabricBox2D intent.
		Intent opened = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(CarFabricBox2D.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://example.com/race", opened.getStringExtra("openURL"));
	}

	@Test
	public void oneSignalFailsWithoutPlayers() throws Exception
	{
		// Without include_player_ids the post is expected to fail: log entry 1 starts with the
		// failure prefix and no notification appears.
		jniOneSignal.postNotification(new JSONObject().put("contents", new JSONObject().put("en", "Race now")).toString());
		assertTrue(Natives.logs("jniOneSignal").get(1).startsWith("postNotification Failure: "));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
