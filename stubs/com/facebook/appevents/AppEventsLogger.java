// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): app events are logged, with no server to send them to.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger
{
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context context)
	{
		Log.i(TAG, "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context)
	{
		Log.i(TAG, "deactivateApp " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context)
	{
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters)
	{
		StringBuilder text = new StringBuilder("logEvent " + eventName);
		// Null parameters throw here; the Facebook SDK accepts them.
		for (String key : parameters.keySet()) text.append(' ').append(key).append('=').append(parameters.get(key));
		Log.i(TAG, text.toString());
	}

	public void logPurchase(BigDecimal amount, Currency currency)
	{
		Log.i(TAG, "logPurchase " + amount + " " + currency.getCurrencyCode());
	}
}
