/*
 * Keeps a shared record of the native callbacks the game's Java classes make, using Robolectric
 * shadows that replace those callback methods. Each test lists the shadows it needs in @Config.
 * Game targets the activity, while GameCenter, Billing, Facebook and Adjust target their bridges,
 * and every implementation only passes a chosen subset of its arguments to record. Tests clear
 * calls before acting, then compare entries as strings or read ShadowLog messages by tag through
 * logs.
 */
package com.midera.motorworldcarfactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The C++ game's side of the JNI callbacks: each call the game is handed is kept as "name(args)". */
public class Natives
{
	/**
	 * Copy-on-write, so background threads can add entries while a test loop reads the list. It is
	 * static and survives between tests, so each test must clear it.
	 */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	/** What the stand-ins and the game's classes logged under a tag. */
	public static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		// Keeps only the message text, in the order ShadowLog returns it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	static void record(String name, Object... args)
	{
		// deepToString also prints nested arrays, and cutting its outer brackets leaves the
		// argument list. For example, record("onSignInJNI", 5L) gives "[5]" and stores
		// "onSignInJNI(5)", while empty strings leave blank slots such as "Organic, , , ".
		String text = Arrays.deepToString(args);
		calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	@Implements(CarFabricBox2D.class)
	public static class Game extends ShadowActivity
	{
		@Implementation
		protected static void onLocalNotifReceived(String args) { record("onLocalNotifReceived", args); }

		@Implementation
		protected static void onCompletedActivityJNI(long callback, String item) { record("onCompletedActivityJNI", callback, item); }
	}

	@Implements(MWGameCenterManager.class)
	public static class GameCenter
	{
		@Implementation
		protected static void onSignInJNI(long callback) { record("onSignInJNI", callback); }

		@Implementation
		protected static void onSignOutJNI(long callback) { record("onSignOutJNI", callback); }

		@Implementation
		protected static void onCompleteloadAchievementsJNI(long callback, String array) { record("onCompleteloadAchievementsJNI", callback, array); }
	}

	@Implements(jniOB.class)
	public static class Billing
	{
		@Implementation
		protected static void onCompleteGetItemsJNI(long callback, Object[] items) { record("onCompleteGetItemsJNI", callback, items); }

		@Implementation
		protected static void onCompleteCreateTransactionJNI(boolean success, String orderId, String content, String signature, long callback)
		{
			// Content and signature are dropped; only success, order id and callback are kept.
			record("onCompleteCreateTransactionJNI", success, orderId, callback);
		}

		@Implementation
		protected static void onRetrieveUncompletedPurchasesJNI(String orderId, String content, String signature, long callback)
		{
			record("onRetrieveUncompletedPurchasesJNI", orderId, callback);
		}
	}

	@Implements(jniFacebook.class)
	public static class Facebook
	{
		@Implementation
		protected void onCompletedFacebookGraphPathJNI(String data) { record("onCompletedFacebookGraphPathJNI", data); }

		@Implementation
		protected static void onCompletedFacebookLoginJNI(boolean success, boolean permissionsOK, long callback) { record("onCompletedFacebookLoginJNI", success, permissionsOK, callback); }

		/**
		 * The invite count is not recorded.
		 */
		@Implementation
		protected static void onCompletedFacebookInviteFriendsJNI(boolean success, int invites, long callback) { record("onCompletedFacebookInviteFriendsJNI", success, callback); }

		@Implementation
		protected static void onCompletedFacebookShareLinkJNI(boolean success, long callback) { record("onCompletedFacebookShareLinkJNI", success, callback); }

		@Implementation
		protected static void onCompletedCheckWritePermissionsJNI(boolean success, long callback) { record("onCompletedCheckWritePermissionsJNI", success, callback); }
	}

	@Implements(jniAdjust.class)
	public static class Adjust
	{
		@Implementation
		protected static void setAttributionDataJNI(String network, String adgroup, String campaign, String creative)
		{
			record("setAttributionDataJNI", network, adgroup, campaign, creative);
		}
	}
}
