// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): shows the loaded offer picture.
package com.draratix.android.sdk.activity;

import com.draratix.android.sdk.api.data.Image;

final class ShowOfferImageRunnable implements Runnable
{
	final OfferImageListener outer;
	final Image image;

	ShowOfferImageRunnable(OfferImageListener outer, Image image)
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
