/*
 * Watches page loading in the offer activity's WebView. When a page finishes, it hides the spinner
 * and, if the proscenium check is enabled, injects a script that reports through
 * AndroidOfferViewerJavascriptInterface whether the page has a 'proscenium' element. Page load
 * errors and SSL errors both hide the loading view and report the offer as failed to the activity.
 */
package com.draratix.android.sdk.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.Utils;

/** WebViewClient to handle page loading and loading errors. */
final class OfferWebViewClient extends WebViewClient {

    /** The outer {@link DraraTixOfferViewerActivity} class. */
    final DraraTixOfferViewerActivity activity;

    OfferWebViewClient(DraraTixOfferViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // This callback changes the activity's views, so it checks that it is running on the main
        // thread.
        Utils.assertRunningOnMainThread();
        DraraTixLog.d("setupWebView - onPageFinished");

        activity.spinner.setVisibility(View.GONE);
        if (activity.prosceniumCheckEnabled) {
            // The start of the check is reported before the script is loaded, because the script's
            // result can only arrive after loadUrl runs it.
            DraraTixOfferViewerActivity.onProsceniumCheckStarted(activity);
            // Inject proscenium verification into the page.
            String draratix_javascript_performCheck =
                    "javascript:"
                            + "var draratix_proscenium_element = document.getElementById('proscenium');"
                            + "if (draratix_proscenium_element != null) {"
                            + "AndroidOfferViewerJavascriptInterface.onProsceniumElementExist(true);"
                            + "} else {"
                            + "AndroidOfferViewerJavascriptInterface.onProsceniumElementExist(false);"
                            + "}";
            // Loading a javascript: URL runs the script inside the current page instead of
            // navigating away. The script calls onProsceniumElementExist with true or false,
            // depending on whether the page has an element with id 'proscenium'.
            view.loadUrl(draratix_javascript_performCheck);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int code, String desc, String url) {
        super.onReceivedError(view, code, desc, url);
        Utils.assertRunningOnMainThread();
        // Any load error ends the offer: the loading view is hidden so it does not stay on screen,
        // and then the activity is told the offer failed.
        activity.loadingView.hide();
        DraraTixLog.d("onReceivedError called with description - " + desc);
        DraraTixOfferViewerActivity.onOfferFailed(activity, activity);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // WebViewClient's default handling cancels the request on an SSL error, so the page does
        // not load, and the offer is then failed in the same way as for other load errors.
        super.onReceivedSslError(view, handler, error);
        Utils.assertRunningOnMainThread();
        activity.loadingView.hide();
        DraraTixLog.d("onReceivedSslError called with error - " + error.toString());
        DraraTixOfferViewerActivity.onOfferFailed(activity, activity);
    }
}
