/*
 * Passes an offer from the web page over to DraraTixWebTrafficActivity. It hides the loading view,
 * blanks the current page, parses the JSON into a WebTrafficObject with the shared Gson, and
 * starts the traffic activity for a result. It then tells the offer viewer that web traffic has
 * opened.
 */
package com.draratix.android.sdk.activity;

import android.content.Intent;

import com.draratix.android.sdk.api.data.WebTrafficObject;
import com.draratix.android.sdk.utility.ApiHelper;
import com.draratix.android.sdk.utility.DraraTixLog;

final class ThrowBoomerangRunnable
        implements Runnable

    {

    final OfferViewerJavascriptInterface outer;
    final String json;

    ThrowBoomerangRunnable(OfferViewerJavascriptInterface parent, String json)

        {

        this.outer = parent;
        this.json = json;
        }


    @Override
    public final void run()

        {
        DraraTixLog.d("throwBoomerang");
        this.outer.activity.loadingView.hide();

        // This step is skipped when the WebView is gone or the activity is finishing, so a closing
        // activity never starts a new one.
        if ((this.outer.activity.webView != null) && !this.outer.activity.finishing)
            {
            // Opening and then closing the document leaves the WebView showing an empty page.
            this.outer.activity.webView.loadUrl("javascript:document.open();document.close();");

            WebTrafficObject obj = ApiHelper.getInstance().getGson().fromJson(this.json, WebTrafficObject.class);

            Intent intent = new Intent(this.outer.activity, DraraTixWebTrafficActivity.class);

            intent.putExtra("kWebTrafficObjectKey", obj);
            // The close-button setting is copied from the current offer, so the traffic activity
            // uses the same choice as the offer.
            intent.putExtra("showCloseButtonKey", this.outer.activity.offer.isShowCloseButton());

            this.outer.activity.startActivityForResult(intent, 5545);
            DraraTixOfferViewerActivity.onWebTrafficOpened(this.outer.activity);
            }
        }
    }
