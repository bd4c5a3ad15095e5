/*
 * Drives the offer viewer activity under Robolectric for web, image and video offers. Each test
 * parses an offer's JSON with the parser from ApiHelper and starts the viewer with it through
 * open. The test then plays the part of the WebView client, the page's JavaScript bridge, the
 * image download or the video player. It checks the spinner and loading views, started activities,
 * logged lines and whether the viewer finishes. Work posted to the main looper only runs when the
 * test idles it, so steps that depend on posted tasks are followed by an idle call.
 */
package com.draratix.android.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.draratix.android.sdk.api.data.Offer;
import com.draratix.android.sdk.api.data.WebTrafficObject;
import com.draratix.android.sdk.utility.ApiHelper;
import com.google.android.youtube.player.YouTubePlayerView;
import com.midera.motorworldcarfactory.Natives;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfferViewerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Puts the parsed Offer in the launch intent under OFFER_KEY. setup() runs create, start and
	 * resume, so the viewer has already begun loading the offer when it is returned.
	 */
	private static DraraTixOfferViewerActivity open(String offerJson)
	{
		Offer offer = ApiHelper.getInstance().getGson().fromJson(offerJson, Offer.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DraraTixOfferViewerActivity.class)
				.putExtra(DraraTixOfferViewerActivity.OFFER_KEY, offer);
		return Robolectric.buildActivity(DraraTixOfferViewerActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps (about five seconds) and idles the main looper
	 * between checks, so results posted back from another thread get to run. The final assert
	 * fails the test if the condition never held.
	 */
	private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void webOfferChecksProsceniumAndThrowsBoomerang()
	{
		DraraTixOfferViewerActivity viewer = open("{\"id\":\"w1\",\"url\":\"https://offers.example.com/w1\",\"showCloseButton\":true,\"prosceniumCheck\":true}");
		// The shadow records every URL loaded, including javascript: URLs the viewer injects, so
		// getLastLoadedUrl shows the most recent step.
		ShadowWebView web = shadowOf(viewer.webView);
		assertEquals("https://offers.example.com/w1", web.getLastLoadedUrl());
		// With prosceniumCheck set, finishing the page hides the spinner and injects a script that
		// looks for the proscenium element.
		web.getWebViewClient().onPageFinished(viewer.webView, "https://offers.example.com/w1");
		assertEquals(View.GONE, viewer.spinner.getVisibility());
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:var draratix_proscenium_element"));

		// The bridge is registered under this name; calling its methods directly acts as the
		// page's script would.
		OfferViewerJavascriptInterface page = (OfferViewerJavascriptInterface) web.getJavascriptInterface("AndroidOfferViewerJavascriptInterface");
		page.onProsceniumElementExist(true);
		page.hideLoading();
		// The boomerang's JSON carries the traffic URL, which the viewer wraps in a
		// WebTrafficObject and opens for result together with the offer's showCloseButton flag.
		page.throwBoomerang("{\"url\":\"https://traffic.example.com/t1\"}");
		// Idles the main looper so any work the bridge posted runs before the started activity and
		// page state are read.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult traffic = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(5545, traffic.requestCode);
		assertEquals(DraraTixWebTrafficActivity.class.getName(), traffic.intent.getComponent().getClassName());
		assertEquals("https://traffic.example.com/t1", ((WebTrafficObject) traffic.intent.getSerializableExtra("kWebTrafficObjectKey")).getUrl());
		assertTrue(traffic.intent.getBooleanExtra("showCloseButtonKey", false));
		// The viewer blanks its page and hides the loading view but stays open while the traffic
		// screen runs.
		assertEquals("javascript:document.open();document.close();", web.getLastLoadedUrl());
		assertEquals(View.GONE, viewer.loadingView.getVisibility());
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void pageErrorsAndMissingProsceniumCloseViewer()
	{
		String offer = "{\"id\":\"w2\",\"url\":\"https://offers.example.com/w2\",\"prosceniumCheck\":true}";
		// Each case gets a fresh viewer because each one ends by finishing the activity.
		DraraTixOfferViewerActivity missing = open(offer);
		((OfferViewerJavascriptInterface) shadowOf(missing.webView).getJavascriptInterface("AndroidOfferViewerJavascriptInterface"))
				.onProsceniumElementExist(false);
		// A page reporting no proscenium element closes the viewer once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(missing.isFinishing());

		DraraTixOfferViewerActivity failed = open(offer);
		// A load error (code -2 here) hides the loading view and finishes the viewer without any
		// idling.
		shadowOf(failed.webView).getWebViewClient().onReceivedError(failed.webView, -2, "offline", "https://offers.example.com/w2");
		assertEquals(View.GONE, failed.loadingView.getVisibility());
		assertTrue(failed.isFinishing());

		DraraTixOfferViewerActivity insecure = open(offer);
		WebViewClient client = shadowOf(insecure.webView).getWebViewClient();
		// SslErrorHandler has no public constructor, so ReflectionHelpers builds one. An
		// untrusted-certificate error is handled like a load error.
		client.onReceivedSslError(insecure.webView, ReflectionHelpers.callConstructor(SslErrorHandler.class),
				new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://offers.example.com/w2"));
		assertEquals(View.GONE, insecure.loadingView.getVisibility());
		assertTrue(insecure.isFinishing());
	}

	@Test
	public void imageOfferShowsPictureOrLogsFailure() throws Exception
	{
		File picture = folder.newFile("offer.png");
		// Writes a real 4x4 PNG so the viewer has a decodable image behind a file: URI.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
		final DraraTixOfferViewerActivity viewer = open("{\"id\":\"i1\",\"imageUrl\":\"" + picture.toURI() + "\"}");
		idleUntil(() -> viewer.imageView.getDrawable() != null);
		assertEquals(View.GONE, viewer.loadingView.getVisibility());

		// The URI names a file that is never created, so the download fails and the viewer logs
		// the URL under the DraraTix tag.
		final String missing = new File(folder.getRoot(), "missing.png").toURI().toString();
		open("{\"id\":\"i2\",\"imageUrl\":\"" + missing + "\"}");
		idleUntil(() -> Natives.logs("DraraTix").contains("failed to download image. url: " + missing));
	}

	@Test
	public void videoOfferPlaysToItsEndOrFailsWithoutPlayer()
	{
		// Without the YouTube app installed, the viewer cannot play the video and finishes.
		DraraTixOfferViewerActivity noPlayer = open("{\"id\":\"v0\",\"videoId\":\"abc\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(noPlayer.isFinishing());

		// Registering the YouTube package in the shadow package manager makes the player available
		// to the next viewer.
		PackageInfo youTube = new PackageInfo();
		youTube.packageName = "com.google.android.youtube";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
		DraraTixOfferViewerActivity viewer = open("{\"id\":\"v1\",\"videoId\":\"abc\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The player view is added as the first child of playerContainer.
		assertTrue(viewer.playerContainer.getChildAt(0) instanceof YouTubePlayerView);
		assertEquals(View.GONE, viewer.loadingView.getVisibility());
		assertFalse(viewer.isFinishing());
		// Advancing the looper clock by CLIP_MILLIS lets the clip end. The viewer then logs
		// completion with the offer id and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.CLIP_MILLIS));
		assertTrue(viewer.isFinishing());
		assertTrue(Natives.logs("DraraTix").contains("video offer v1 completed"));
	}
}
