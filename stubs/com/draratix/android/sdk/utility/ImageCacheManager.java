// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): loads an image from its url off the main thread,
// keeps it, and tells the listener on that thread whether it loaded.
package com.draratix.android.sdk.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draratix.android.sdk.api.data.Image;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImageCacheManager
{
	private static final ImageCacheManager sInstance = new ImageCacheManager();
	private final Map<String, Image> mCache = new ConcurrentHashMap<String, Image>();

	public interface OnImageLoadedListener
	{
		void onImageLoaded(String url, Object image);

		void onLoadFailure(String url, Object image);
	}

	public static ImageCacheManager getInstance() { return sInstance; }

	public void loadImage(final String url, final OnImageLoadedListener listener)
	{
		new Thread(() -> {
			Image image = mCache.get(url);
			if (image == null)
			{
				try (InputStream in = new URL(url).openStream())
				{
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) mCache.put(url, image = new Image(bitmap));
				}
				catch (Exception e)
				{
					DraraTixLog.e("image not loaded: " + e);
				}
			}
			if (image != null) listener.onImageLoaded(url, image);
			else listener.onLoadFailure(url, null);
		}).start();
	}
}
