/*
 * Runnable that hides the loading view of the activity reached through the given
 * OfferViewerJavascriptInterface when it runs.
 */
package com.draratix.android.sdk.activity;

final class HideLoadingRunnable
        implements Runnable

    {

    final OfferViewerJavascriptInterface outer;

    HideLoadingRunnable(OfferViewerJavascriptInterface parent)

        {

        this.outer = parent;
        }


    @Override
    public final void run()

        {
        this.outer.activity.loadingView.hide();
        }
    }
