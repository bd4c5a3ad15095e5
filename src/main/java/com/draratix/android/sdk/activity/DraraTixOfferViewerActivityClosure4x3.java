package com.draratix.android.sdk.activity;

final class DraraTixOfferViewerActivityClosure4x3
        implements Runnable

    {

    final DraraTixOfferViewerActivity$4 outer;
    final boolean shown;

    DraraTixOfferViewerActivityClosure4x3(DraraTixOfferViewerActivity$4 parent, boolean shown)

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

            DraraTixOfferViewerActivity.access$7100(this.outer.activity);
            }
        }
    }
