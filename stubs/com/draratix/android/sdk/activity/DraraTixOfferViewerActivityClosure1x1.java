// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): shows the loaded offer picture.
package com.draratix.android.sdk.activity;

import com.draratix.android.sdk.api.data.Image;

final class DraraTixOfferViewerActivityClosure1x1 implements Runnable
{
	final DraraTixOfferViewerActivityClosure outer;
	final Image image;

	DraraTixOfferViewerActivityClosure1x1(DraraTixOfferViewerActivityClosure outer, Image image)
	{
		this.outer = outer;
		this.image = image;
	}

	@Override
	public final void run()
	{
		outer.activity.imageView.setImageBitmap(image.getBitmap());
		outer.activity.loadingView.hide();
	}
}
