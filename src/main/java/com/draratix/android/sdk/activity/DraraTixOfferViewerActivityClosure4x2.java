package com.draratix.android.sdk.activity;

final class DraraTixOfferViewerActivityClosure4x2
        implements Runnable

    {

    final DraraTixOfferViewerActivity$4 outer;

    DraraTixOfferViewerActivityClosure4x2(DraraTixOfferViewerActivity$4 parent)

        {

        this.outer = parent;
        }


    @Override
    public final void run()

        {
        this.outer.activity.loadingView.hide();
        }
    }
