package com.draratix.android.sdk.activity;

import com.draratix.android.sdk.api.data.Image;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.ImageCacheManager;

/** Receives the offer image and shows it on the loading view's thread. */
final class OfferImageListener implements ImageCacheManager.OnImageLoadedListener {

    /** The outer {@link DraraTixOfferViewerActivity} class. */
    final DraraTixOfferViewerActivity activity;

    OfferImageListener(DraraTixOfferViewerActivity activity) {
        this.activity = activity;
    }

    /** Fires when image downloaded. */
    @Override
    public final void onImageLoaded(String url, Object img) {
        // The cast throws ClassCastException if the loaded object is not an Image.
        final Image image = (Image) img;
        // Posting hands the display step to the loading view's thread, whatever thread delivered
        // this callback.
        activity.loadingView.post(new ShowOfferImageRunnable(this, image));
    }

    /** Fires if the download completely fails */
    @Override
    public final void onLoadFailure(String url, Object img) {
        // Only logs; the loading view is not hidden here.
        DraraTixLog.e("failed to download image. url: " + url);
    }
}
