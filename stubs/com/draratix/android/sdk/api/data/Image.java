// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): a loaded image.
package com.draratix.android.sdk.api.data;

import android.graphics.Bitmap;

public class Image
{
	private final Bitmap mBitmap;

	public Image(Bitmap bitmap) { mBitmap = bitmap; }
	public Bitmap getBitmap() { return mBitmap; }
}
