// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): thread and network checks.
package com.draratix.android.sdk.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

public final class Utils
{
	public static void assertRunningOnMainThread()
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			throw new IllegalStateException("Not running on the main thread");
		}
	}

	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
