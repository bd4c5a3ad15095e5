/*
 * Tests the static helpers the native game calls in PlatformInterface and EmailSender. Each test
 * first launches the game activity and clears the activities started during launch. Covered are
 * the app version, file copy, move, listing and reading, binary plist conversion, and date parsing
 * and formatting. Also covered are URLs, alerts, device ids, connectivity, mail, and image
 * picking, whose result returns to native code through the Game shadow. Calls recorded during
 * launch are cleared before launching so counts start at zero.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Natives.Game.class)
public class PlatformInterfaceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CarFabricBox2D game;

	@Before
	public void launch()
	{
		Natives.calls.clear();
		game = Robolectric.buildActivity(CarFabricBox2D.class).setup().get();
		shadowOf(game).clearNextStartedActivities();
	}

	@Test
	public void readsVersionFromManifest()
	{
		// Version name 1.9002 comes back both as a float and as a string, and version code 420
		// comes back as a float.
		assertEquals(1.9002f, PlatformInterface.appVersion(), 0f);
		assertEquals("1.9002", PlatformInterface.appVersionString());
		assertEquals(420f, PlatformInterface.appVersionCode(), 0f);
	}

	@Test
	public void copiesMovesListsAndReadsFiles() throws Exception
	{
		File dir = folder.newFolder("saves");
		Files.write(new File(dir, "a.sav").toPath(), "line1\nline2".getBytes());
		// Copies a.sav to b.sav, then moves b.sav to c.txt, so the folder ends with a.sav and
		// c.txt.
		PlatformInterface.copyFile(dir + "/a.sav", dir + "/b.sav");
		PlatformInterface.moveFile(dir + "/b.sav", dir + "/c.txt");

		// A newline follows each line read, so the file's missing final newline comes back.
		assertEquals("line1\nline2\n", PlatformInterface.getFileContent(dir + "/c.txt"));
		// The extension filter keeps only a.sav. The separator-joined list holds both names in no
		// fixed order, hence the sort.
		assertArrayEquals(new String[] { "a.sav" }, PlatformInterface.getDirectoryContent(dir.getPath(), ".sav"));
		String[] all = PlatformInterface.getDirectoryFilesString(dir.getPath(), ";").split(";");
		Arrays.sort(all);
		assertArrayEquals(new String[] { "a.sav", "c.txt" }, all);
		// A missing file gives an empty string, and a missing folder gives an empty array.
		assertEquals("", PlatformInterface.getFileContent(dir + "/missing.txt"));
		assertEquals(0, PlatformInterface.getDirectoryContent(dir + "/missing", ".sav").length);
	}

	@Test
	public void turnsBinaryPlistsIntoXml() throws Exception
	{
		NSDictionary dictionary = new NSDictionary();
		dictionary.put("cash", 100);
		File dictionaryFile = folder.newFile("d.plist");
		// Writes binary plists of a dictionary and of an array; binToXmlFile rewrites each file in
		// place as XML.
		BinaryPropertyListWriter.write(dictionaryFile, dictionary);
		File arrayFile = folder.newFile("a.plist");
		BinaryPropertyListWriter.write(arrayFile, new NSArray(new NSString("car")));

		assertTrue(PlatformInterface.binToXmlFile(dictionaryFile.getPath()));
		assertTrue(new String(Files.readAllBytes(dictionaryFile.toPath())).contains("<key>cash</key>"));
		// Parsing the rewritten file yields an equal dictionary, so the conversion keeps the
		// content.
		assertEquals(dictionary, PropertyListParser.parse(dictionaryFile));
		assertTrue(PlatformInterface.binToXmlFile(arrayFile.getPath()));
		assertTrue(new String(Files.readAllBytes(arrayFile.toPath())).contains("<string>car</string>"));
		// A file that does not exist returns false.
		assertFalse(PlatformInterface.binToXmlFile(folder.getRoot() + "/missing.plist"));
	}

	@Test
	public void convertsDates()
	{
		TimeZone zone = TimeZone.getDefault();
		// Pinning UTC fixes the expected seconds. 2020-01-02 is day 18263 since 1970, and 18263 ×
		// 86400 = 1577923200; adding 03:04:05 (11045 s) gives 1577934245.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try
		{
			assertEquals(1577934245.0, PlatformInterface.dateFromString("2020-01-02 03:04:05", "yyyy-MM-dd HH:mm:ss"), 0);
			assertEquals("2020-01-02 03:04", PlatformInterface.formatTime("yyyy-MM-dd HH:mm", 1577934245.0));
			// An unusable pattern yields 0.0 instead of throwing.
			assertEquals(0.0, PlatformInterface.dateFromString("2020-01-02", "not a format"), 0);
		}
		finally
		{
			// Restored in finally, so later tests keep the original zone even if an assert fails.
			TimeZone.setDefault(zone);
		}
		// The clock-based checks allow 5 s and 1 s of slack because time moves during the calls.
		assertEquals(System.currentTimeMillis() / 1000.0, PlatformInterface.getCurrentTime(), 5);
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), PlatformInterface.weekday(), 0);
		assertEquals(android.os.SystemClock.elapsedRealtime() / 1000.0, PlatformInterface.getSystemUptime(), 1);
	}

	@Test
	public void opensUrlsAndShowsAlerts()
	{
		PlatformInterface.openUrl("example.com/page");
		assertEquals("http://example.com/page", shadowOf(game).getNextStartedActivity().getDataString());

		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=car"));
		// tryOpenUrl returns false while nothing resolves the view intent, and true once a handler
		// is registered.
		assertFalse(PlatformInterface.tryOpenUrl("market://details?id=car"));
		shadowOf(game.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
		assertTrue(PlatformInterface.tryOpenUrl("market://details?id=car"));
		assertEquals(view.getData(), shadowOf(game).getNextStartedActivity().getData());

		assertTrue(PlatformInterface.showAlert("Garage", "Car ready", "OK"));
		assertEquals("Car ready", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(Build.VERSION.RELEASE, PlatformInterface.systemVersion());
	}

	@Test
	public void givesDeviceIds()
	{
		// Two calls must return the same advertising id.
		String advertisingId = PlatformInterface.getAdvertisingID();
		assertNotNull(advertisingId);
		assertEquals(advertisingId, PlatformInterface.getAdvertisingID());
		// getDeviceId_2 reads ANDROID_ID from secure settings.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		assertEquals("device-1", CarFabricBox2D.getDeviceId_2());
	}

	@Test
	public void followsConnectivityForNetAndMail()
	{
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(ConnectivityManager.class);
		// The reported state changes only after the connectivity broadcast is delivered, so each
		// change is followed by a broadcast and an idle. Mail availability follows network state.
		shadowOf(connectivity).setDefaultNetworkActive(false);
		game.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PlatformInterface.isConnectedToNet());
		assertFalse(EmailSender.canSendMail());

		shadowOf(connectivity).setDefaultNetworkActive(true);
		game.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PlatformInterface.isConnectedToNet());
		assertTrue(EmailSender.canSendMail());
	}

	@Test
	public void sendsMailThroughChooserOrSaysNoMailApp()
	{
		EmailSender.addRecipient("garage@example.com");
		EmailSender.setSubject("My factory");
		EmailSender.setMessageBody("<b>Look</b>", true);
		EmailSender.show();
		// show() starts a chooser with the send intent in EXTRA_INTENT. An HTML body is sent as
		// text/html, and its text is expected as Look without markup.
		Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", send.getType());
		assertTrue(Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)).contains("garage@example.com"));
		assertEquals("My factory", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look", send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// checkActivities(true) makes starting an activity with no resolver fail, which
		// EmailSender reports with a toast.
		shadowOf(game.getApplication()).checkActivities(true);
		EmailSender.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("There are no email apps installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void handsPickedImageToGame() throws Exception
	{
		// Starts a GET_CONTENT picker for images; the callback id 42 is what the result is
		// reported under.
		PlatformInterface.pickImageFromLocalStorage(42L);
		ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());

		// The result's URI path and name extra come back as JSON to callback 42; only the path
		// part /images/7 of the URI is kept.
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/images/7")).putExtra("name", "car"));
		assertEquals(1, Natives.calls.size());
		String call = Natives.calls.get(0);
		assertTrue(call, call.startsWith("onCompletedActivityJNI(42, "));
		JSONObject json = new JSONObject(call.substring("onCompletedActivityJNI(42, ".length(), call.length() - 1));
		assertEquals("/images/7", json.getString("uri"));
		assertEquals("car", json.getString("name"));

		PlatformInterface.pickImageFromLocalStorage(43L);
		// A cancelled pick reports an empty JSON object to its callback.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("onCompletedActivityJNI(43, {})", Natives.calls.get(1));
	}
}
