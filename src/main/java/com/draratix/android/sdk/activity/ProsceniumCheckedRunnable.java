/*
 * Handles the result of the proscenium check. If the page reported no element, it hides the
 * loading view and tells the activity the proscenium is missing; if the element was found, it does
 * nothing.
 */
package com.draratix.android.sdk.activity;

final class ProsceniumCheckedRunnable
        implements Runnable

    {

    final OfferViewerJavascriptInterface outer;
    final boolean shown;

    ProsceniumCheckedRunnable(OfferViewerJavascriptInterface parent, boolean shown)

        {

        this.outer = parent;
        this.shown = shown;
        }


    @Override
    public final void run()

        {
        if (!this.shown)
            {
            this.outer.activity.loadingView.hide();

            DraraTixOfferViewerActivity.onProsceniumMissing(this.outer.activity);
            }
        }
    }
