// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): the offer viewer, which creates and joins the
// SDK's callbacks: a web offer's WebView client and page bridge, an image offer's listener, a video offer's player.
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draratix.android.sdk.api.data.Offer;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.ImageCacheManager;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class DraraTixOfferViewerActivity extends Activity
{
	public static final String OFFER_KEY = "offer";

	Offer offer;
	LoadingView loadingView;
	View spinner;
	boolean prosceniumCheckEnabled;
	WebView webView;
	boolean finishing = false;
	ViewGroup playerContainer;
	ImageView imageView;

	enum PlayerState
	{
		UNINITIALIZED, BUFFERING, PAUSED, PLAYING, STOPPED
	}

	static class LoadingView extends FrameLayout
	{
		LoadingView(Context context) { super(context); }
		void hide() { setVisibility(View.GONE); }
	}

	static class YouTubeHolder
	{
		final DraraTixOfferViewerActivity activity;
		final YouTubePlayerView youTubeView;
		private final String videoId;
		private YouTubePlayer player;
		PlayerState playerState = PlayerState.UNINITIALIZED;

		YouTubeHolder(DraraTixOfferViewerActivity activity, String videoId)
		{
			this.activity = activity;
			this.videoId = videoId;
			this.youTubeView = new YouTubePlayerView(activity);
		}

		void setPlayer(YouTubePlayer player) { this.player = player; }
		YouTubePlayer getPlayer() { return player; }
		void setPlayerState(PlayerState state) { this.playerState = state; }
		String getVideoId() { return videoId; }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		offer = (Offer) getIntent().getSerializableExtra(OFFER_KEY);
		prosceniumCheckEnabled = offer.isProsceniumCheck();
		FrameLayout root = new FrameLayout(this);
		playerContainer = new FrameLayout(this);
		imageView = new ImageView(this);
		spinner = new ProgressBar(this);
		loadingView = new LoadingView(this);
		root.addView(playerContainer);
		root.addView(imageView);
		if (offer.getVideoId() != null)
		{
			YouTubeHolder holder = new YouTubeHolder(this, offer.getVideoId());
			holder.youTubeView.initialize(offer.getId(), new YouTubePlayerInitializedListener(holder));
		}
		else if (offer.getImageUrl() != null)
		{
			ImageCacheManager.getInstance().loadImage(offer.getImageUrl(), new OfferImageListener(this));
		}
		else
		{
			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new OfferWebViewClient(this));
			webView.addJavascriptInterface(new OfferViewerJavascriptInterface(this), "AndroidOfferViewerJavascriptInterface");
			root.addView(webView);
			webView.loadUrl(offer.getUrl());
		}
		root.addView(spinner);
		root.addView(loadingView);
		setContentView(root);
	}

	void onPlayerInitializationFailed()
	{
		onOfferFailed(this, this);
	}

	void onVideoCompleted()
	{
		DraraTixLog.d("video offer " + offer.getId() + " completed");
		endOffer();
	}

	private void endOffer()
	{
		finishing = true;
		finish();
	}

	/** The offer failed: the viewer closes. */
	static void onOfferFailed(DraraTixOfferViewerActivity activity, Context context)
	{
		DraraTixLog.e("offer " + activity.offer.getId() + " failed");
		activity.endOffer();
	}

	/** The proscenium check starts. */
	static void onProsceniumCheckStarted(DraraTixOfferViewerActivity activity)
	{
		DraraTixLog.d("checking the proscenium of offer " + activity.offer.getId());
	}

	/** The page has no proscenium: the offer ends. */
	static void onProsceniumMissing(DraraTixOfferViewerActivity activity)
	{
		DraraTixLog.d("no proscenium in offer " + activity.offer.getId());
		activity.endOffer();
	}

	/** The web traffic page was opened. */
	static void onWebTrafficOpened(DraraTixOfferViewerActivity activity)
	{
		DraraTixLog.d("web traffic opened for offer " + activity.offer.getId());
	}

	/** The player is set up: the loading view goes. */
	static void onPlayerReady(DraraTixOfferViewerActivity activity)
	{
		activity.loadingView.hide();
	}
}
