// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt): with no attribution server the install is
// organic, which the config's listener hears once, on the first onResume after onCreate; events and states are logged.
package com.adjust.sdk;

import android.util.Log;

public class Adjust
{
	private static final String TAG = "Adjust";
	private static AdjustConfig sConfig = null;
	private static boolean sAttributed = false;

	public static void onCreate(AdjustConfig config)
	{
		sConfig = config;
		sAttributed = false;
		Log.i(TAG, "onCreate " + config.appToken + " (" + config.environment + ")");
	}

	public static void onResume()
	{
		Log.i(TAG, "onResume");
		if (sConfig != null && !sAttributed)
		{
			sAttributed = true;
			AdjustAttribution attribution = new AdjustAttribution();
			attribution.network = "Organic";
			if (sConfig.listener != null) sConfig.listener.onAttributionChanged(attribution);
		}
	}

	public static void onPause()
	{
		Log.i(TAG, "onPause");
	}

	public static void trackEvent(AdjustEvent event)
	{
		Log.i(TAG, "trackEvent " + event.eventToken + (event.currency != null ? " revenue " + event.revenue + " " + event.currency : ""));
	}
}
