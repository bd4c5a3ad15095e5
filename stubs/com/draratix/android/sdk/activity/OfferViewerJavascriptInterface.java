// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): the viewer's page bridge, the JavaScript
// interface "AndroidOfferViewerJavascriptInterface"; each call is posted to the loading view's thread.
package com.draratix.android.sdk.activity;

import android.webkit.JavascriptInterface;

final class OfferViewerJavascriptInterface
{
	final DraraTixOfferViewerActivity activity;

	OfferViewerJavascriptInterface(DraraTixOfferViewerActivity activity)
	{
		this.activity = activity;
	}

	@JavascriptInterface
	public void hideLoading()
	{
		activity.loadingView.post(new HideLoadingRunnable(this));
	}

	@JavascriptInterface
	public void onProsceniumElementExist(boolean shown)
	{
		activity.loadingView.post(new ProsceniumCheckedRunnable(this, shown));
	}

	@JavascriptInterface
	public void throwBoomerang(String json)
	{
		activity.loadingView.post(new ThrowBoomerangRunnable(this, json));
	}
}
