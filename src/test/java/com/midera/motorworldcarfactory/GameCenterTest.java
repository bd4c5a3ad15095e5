/*
 * Checks MWGameCenterManager's sign-in, achievements, scores, leaderboard screens and sign-out
 * against a GoogleApiClient whose score map the test can read. Each launch signs out first, so the
 * game starts signed out and opens the sign-in screen. nextScreen idles the looper and takes the
 * next activity started for result, and answer delivers a result to that screen. Native callbacks
 * arrive as strings in Natives.calls through the GameCenter shadow.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Natives.Game.class, Natives.GameCenter.class })
public class GameCenterTest
{
	private CarFabricBox2D game;

	@Before
	public void launch()
	{
		Games.signOut(null);
		Natives.calls.clear();
		game = Robolectric.buildActivity(CarFabricBox2D.class).setup().get();
	}

	private IntentForResult nextScreen()
	{
		// Idles first so a screen posted to the main looper has started; returns null when none
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivityForResult();
	}

	private void answer(IntentForResult screen, int result)
	{
		shadowOf(game).receiveResult(screen.intent, result, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Polls for about five seconds because achievement loads report from another thread. On
	// failure, the message lists every recorded call.
	static void waitFor(String call) throws InterruptedException
	{
		for (int i = 0; i < 500 && !Natives.calls.contains(call); i++) Thread.sleep(10);
		assertTrue(Natives.calls.toString(), Natives.calls.contains(call));
	}

	@Test
	public void signsInPlaysAndSignsOut() throws Exception
	{
		IntentForResult signIn = nextScreen();
		// Launch alone starts the sign-in screen with request code 9001 and stays signed out until
		// that screen answers.
		assertEquals(9001, signIn.requestCode);
		assertFalse(MWGameCenterManager.isSignedIn());
		answer(signIn, Activity.RESULT_OK);
		assertTrue(Natives.calls.contains("onSignInJNI(0)"));
		assertTrue(MWGameCenterManager.getGooglePlayId().startsWith("g"));
		assertEquals(MWGameCenterManager.getGooglePlayId(), CarFabricBox2D.getUserId_2());

		MWGameCenterManager.postAchievement("first_car");
		MWGameCenterManager.loadAchievements(7);
		waitFor("onCompleteloadAchievementsJNI(7, {\"first_car\":true})");
		MWGameCenterManager.submitScore("best_factory", 120);
		// mGoogleApiClient is private, so reflection reads it to check the score stored under the
		// leaderboard id from resources.
		Field client = MWGameCenterManager.class.getDeclaredField("mGoogleApiClient");
		client.setAccessible(true);
		assertEquals(Long.valueOf(120), ((GoogleApiClient) client.get(MWGameCenterManager.getInstance())).scores.get(game.getString(R.string.ggp_best_factory)));

		MWGameCenterManager.showAchievements();
		assertEquals(9002, nextScreen().requestCode);
		// The empty name and a named leaderboard both start a screen. For a name, its resource id
		// is passed as LEADERBOARD_ID.
		MWGameCenterManager.showLeaderboard("");
		assertEquals(9003, nextScreen().requestCode);
		MWGameCenterManager.showLeaderboard("best_factory");
		assertEquals(game.getString(R.string.ggp_best_factory), nextScreen().intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

		MWGameCenterManager.signOut(3);
		assertTrue(Natives.calls.contains("onSignOutJNI(3)"));
		assertFalse(MWGameCenterManager.isSignedIn());
		// After sign-out, signIn with false starts no screen, while true opens one again and
		// reports with callback 5.
		MWGameCenterManager.signIn(5, false);
		assertNull(nextScreen());
		MWGameCenterManager.signIn(5, true);
		answer(nextScreen(), Activity.RESULT_OK);
		assertTrue(Natives.calls.contains("onSignInJNI(5)"));
	}

	@Test
	public void cancelledSignInIsRememberedAtNextStart()
	{
		// Cancelling the first sign-in is remembered, so a fresh launch opens no sign-in screen
		// and never reports onSignInJNI.
		answer(nextScreen(), Activity.RESULT_CANCELED);
		assertFalse(MWGameCenterManager.isSignedIn());
		game = Robolectric.buildActivity(CarFabricBox2D.class).setup().get();
		assertNull(nextScreen());
		assertFalse(Natives.calls.toString().contains("onSignInJNI"));
	}
}
