// Stand-in for the Pushwoosh SDK (a push service, not rebuilt): a push's fields, read from its extras
// (header, title, ticker, s: sound, vib, ibc: icon background colour, ci: large icon url, b: big picture url).
package com.pushwoosh.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import java.io.InputStream;
import java.net.URL;

public class PushData
{
	private final Bundle mExtras;

	public PushData(Bundle extras)
	{
		mExtras = extras;
	}

	public String getHeader() { return mExtras.getString("header"); }
	public String getMessage() { return mExtras.getString("title"); }
	public String getTicker() { return mExtras.getString("title"); }
	public String getSound() { return mExtras.getString("s"); }
	public boolean getVibration() { return "1".equals(mExtras.getString("vib")); }
	public Bitmap getLargeIcon() { return loadBitmap(mExtras.getString("ci")); }
	public Bitmap getBigPicture() { return loadBitmap(mExtras.getString("b")); }

	public Integer getIconBackgroundColor()
	{
		String color = mExtras.getString("ibc");
		return color == null ? null : Color.parseColor(color);
	}

	private static Bitmap loadBitmap(String url)
	{
		if (url == null) return null;
		try (InputStream in = new URL(url).openStream())
		{
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
