// Stand-in for Google Play services' advertising id client (an ad service, not rebuilt):
// this device's advertising id is made once and kept while the process lives.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient
{
	private static Info sInfo = null;

	public static synchronized Info getAdvertisingIdInfo(Context context)
	{
		if (sInfo == null)
		{
			sInfo = new Info(UUID.randomUUID().toString());
		}
		return sInfo;
	}

	public static final class Info
	{
		private final String mId;

		Info(String id)
		{
			mId = id;
		}

		public String getId()
		{
			return mId;
		}
	}
}
