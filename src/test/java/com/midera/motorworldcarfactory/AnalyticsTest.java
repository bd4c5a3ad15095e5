/*
 * Launches the game activity and checks the analytics and crash reporting wired up at start. This
 * covers the attribution callback handed to native code, crash dump upload, the integration check,
 * Adjust event and lifecycle logging, and Amplitude events stored in SQLite. The Game and Adjust
 * shadows from Natives turn native callbacks into recorded strings. The first test clears the
 * shared calls list and ShadowLog before launching, then reads results back from Natives.calls and
 * the per-tag logs.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Natives.Game.class, Natives.Adjust.class })
public class AnalyticsTest
{
	@Test
	public void reportsAttributionEventsAndCrashesFromLaunch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Only the .dmp file is expected to be reported and deleted; the text file beside it must
		// survive.
		File dump = new File(app.getFilesDir(), "crash-1.dmp");
		File other = new File(app.getFilesDir(), "notes.txt");
		assertTrue(dump.createNewFile() && other.createNewFile());
		Natives.calls.clear();
		ShadowLog.clear();

		ActivityController<CarFabricBox2D> controller = Robolectric.buildActivity(CarFabricBox2D.class).setup();
		// Organic attribution with empty adgroup, campaign and creative reaches the game during
		// setup, and only once.
		assertEquals("[setAttributionDataJNI(Organic, , , )]", Natives.calls.toString());
		assertFalse(dump.exists());
		assertTrue(other.exists());
		assertEquals("[Native crash to report for hockey-app-id-placeholder: crash-1.dmp, CrashManager registered for hockey-app-id-placeholder, auto upload true]",
				Natives.logs("HockeyApp").toString());
		assertEquals("[Verifying integration of " + CarFabricBox2D.class.getName() + "]", Natives.logs("IntegrationHelper").toString());

		jniAdjust.reportEvent("abc123");
		jniAdjust.reportPurchase("def456", 4.99);
		// Pausing and resuming after the two events shows lifecycle calls logged in order with the
		// events, while the calls list still holds only the attribution entry.
		controller.pause().resume();
		assertEquals("[onCreate adjust-app-token-placeholder (production), onResume, trackEvent abc123, trackEvent def456 revenue 4.99 USD, onPause, onResume]",
				Natives.logs("Adjust").toString());
		assertEquals(1, Natives.calls.size());
	}

	@Test
	public void keepsAmplitudeEventsInItsDatabase() throws Exception
	{
		Robolectric.buildActivity(CarFabricBox2D.class).setup();
		jniAmplitude.init("amplitude-key");
		jniAmplitude.setUserProperties(new JSONObject().put("userId", "player-1").put("level", 3));
		jniAmplitude.reportEvent("build_car", new JSONObject().put("model", "mini"));
		jniAmplitude.reportPurchase("cashpack1", 1.99, "USD", "payload");

		// Amplitude writes from its own thread, so the loop reopens the database read-only every
		// 10 ms, up to 500 times, until three rows appear. An SQLiteException raised before the
		// database or tables exist is ignored, and the loop tries again.
		File database = RuntimeEnvironment.getApplication().getDatabasePath("com.amplitude.api");
		List<JSONObject> events = new ArrayList<JSONObject>();
		for (int i = 0; i < 500 && events.size() < 3; i++)
		{
			Thread.sleep(10);
			events.clear();
			// The identifys rows come first in the union, so index 0 is the user-property update
			// and indexes 1 and 2 are the event and the revenue event.
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
					Cursor rows = db.rawQuery("SELECT event FROM identifys UNION ALL SELECT event FROM events", null))
			{
				while (rows.moveToNext()) events.add(new JSONObject(rows.getString(0)));
			}
			catch (SQLiteException notYetWritten)
			{
			}
		}
		assertEquals(3, events.size());
		assertEquals(3, events.get(0).getJSONObject("user_properties").getJSONObject("$set").getInt("level"));
		assertEquals("build_car", events.get(1).getString("event_type"));
		assertEquals("player-1", events.get(1).getString("user_id"));
		assertEquals("mini", events.get(1).getJSONObject("event_properties").getString("model"));
		assertEquals("revenue_amount", events.get(2).getString("event_type"));
		assertEquals(1.99, events.get(2).getJSONObject("api_properties").getDouble("price"), 0);
	}
}
