/*
 * Drives the jniFacebook bridge through login, write permissions, Graph requests, dialogs and
 * app-event logging. The Facebook shadow records the bridge's native callbacks in Natives.calls.
 * Each login or dialog starts a screen for result; answer plays that screen back with a chosen
 * result code and idles the looper so the callbacks arrive. Before each test the game is launched,
 * its started activities dropped, and the session, recorded calls and logs reset, so every test
 * begins logged out.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Natives.Game.class, Natives.Facebook.class })
public class FacebookTest
{
	private CarFabricBox2D game;

	@Before
	public void launch()
	{
		game = Robolectric.buildActivity(CarFabricBox2D.class).setup().get();
		// Drops screens started during launch, so the first getNextStartedActivityForResult in a
		// test returns the one that test triggered.
		shadowOf(game).clearNextStartedActivities();
		jniFacebook.logoutJNI();
		Natives.calls.clear();
		ShadowLog.clear();
	}

	/** Facebook's screen answers; returns what the screen was given. */
	private Bundle answer(int result)
	{
		// Takes the most recent screen started for result and returns the extras it was given.
		Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(screen, result, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		return screen.getExtras();
	}

	private String last()
	{
		// Fails with an index error if nothing has been recorded yet.
		return Natives.calls.get(Natives.calls.size() - 1);
	}

	@Test
	public void logsInAsksWritePermissionQueriesGraphAndLogsOut() throws Exception
	{
		assertFalse(jniFacebook.isSessionValid());
		jniFacebook.connectJNI(false, 1);
		// Login without publish rights asks for user_friends only.
		assertEquals(Arrays.asList("user_friends"), answer(Activity.RESULT_OK).getStringArrayList("permissions"));
		assertEquals("onCompletedFacebookLoginJNI(false, true, 1)", last());
		assertTrue(jniFacebook.isSessionValid());
		assertEquals("fb-app-id-placeholder", jniFacebook.getAppId());
		assertFalse(jniFacebook.getAccessToken().isEmpty());
		assertTrue(jniFacebook.getExpire() > System.currentTimeMillis());

		// The first write check opens a screen; once publish_actions is granted, a second check
		// answers at once without any screen.
		jniFacebook.checkWritePermissionsJNI(2);
		answer(Activity.RESULT_OK);
		assertEquals("onCompletedCheckWritePermissionsJNI(true, 2)", last());
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("user_friends", "publish_actions")));
		jniFacebook.checkWritePermissionsJNI(3);
		assertEquals("onCompletedCheckWritePermissionsJNI(true, 3)", last());

		// Both requests use an instance made with callback 9. Three calls were recorded before
		// this, so the GET result is at index 3, and the POST on me/friends, last, comes back as
		// an error JSON.
		new jniFacebook(9).runForGraphPathJNI("me", "GET");
		new jniFacebook(9).runForGraphPathJNI("me/friends", new JSONObject().put("limit", 5), "POST");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("onCompletedFacebookGraphPathJNI({\"id\":\"" + AccessToken.getCurrentAccessToken().getUserId() + "\"})", Natives.calls.get(3));
		assertTrue(last(), last().contains("{\"error\":{\"message\":\"Unsupported POST request: me\\/friends\"}}"));

		jniFacebook.logoutJNI();
		assertFalse(jniFacebook.isSessionValid());
	}

	@Test
	public void dialogsCarryContentAndReportSuccessOrCancel() throws Exception
	{
		jniFacebook.connectJNI(true, 7);
		answer(Activity.RESULT_CANCELED);
		assertEquals("onCompletedFacebookLoginJNI(true, false, 7)", last());
		assertFalse(jniFacebook.isSessionValid());

		jniFacebook.inviteFriendsJNI(4);
		// The invite dialog carries the app link URL and reports success with its callback id.
		assertEquals("https://fb.me/YOUR_APP_LINK_ID", answer(Activity.RESULT_OK).getString("app_link_url"));
		assertEquals("onCompletedFacebookInviteFriendsJNI(true, 4)", last());

		// Action type help is sent to the dialog as askfor, and objectId as object_id. Success
		// here shows up only in the facebook log.
		jniFacebook.sendRequestJNI("friend-1", new JSONObject().put("message", "Help me").put("actionType", "help").put("objectId", "wrench"), "");
		Bundle request = answer(Activity.RESULT_OK);
		assertEquals("friend-1", request.getString("to"));
		assertEquals("askfor", request.getString("action_type"));
		assertEquals("wrench", request.getString("object_id"));
		assertTrue(Natives.logs("facebook").contains("sendRequestJNI onSuccess"));

		jniFacebook.shareLinkJNI("Factory", "https://example.com/car", "Look", 6);
		// Cancelling the share dialog reports false for its callback.
		Bundle share = answer(Activity.RESULT_CANCELED);
		assertEquals("https://example.com/car", share.getString("href"));
		assertEquals("Look", share.getString("quote"));
		assertEquals("onCompletedFacebookShareLinkJNI(false, 6)", last());
	}

	@Test
	public void logsSessionEventsAndPurchases() throws Exception
	{
		jniFacebook.startSession();
		jniFacebook.reportEvent("level_up", new JSONObject().put("level", 3).put("car", "mini"));
		jniFacebook.reportPurchase("cashpack1", 1.99);
		jniFacebook.endSession();
		// Session start, event, purchase and session end are checked only through the
		// AppEventsLogger log, where event parameters appear as key=value.
		String logged = Natives.logs("AppEventsLogger").toString();
		assertTrue(logged, logged.contains("activateApp com.midera.motorworldcarfactory"));
		assertTrue(logged, logged.contains("level=3") && logged.contains("car=mini"));
		assertTrue(logged, logged.contains("logPurchase 1.99 USD"));
		assertTrue(logged, logged.contains("deactivateApp com.midera.motorworldcarfactory"));
	}
}
