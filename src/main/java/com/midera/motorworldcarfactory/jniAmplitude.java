/*
 * Initialises Amplitude with foreground session tracking and passes user properties, events and
 * revenue straight to the shared Amplitude instance.
 */
package com.midera.motorworldcarfactory;

import com.amplitude.api.Amplitude;

import org.json.JSONException;
import org.json.JSONObject;

public class jniAmplitude
{
	public static void init(final String inApiKey)
	{
		Amplitude.getInstance().initialize(CarFabricBox2D.sCurrentActivity, inApiKey).enableForegroundTracking(CarFabricBox2D.sCurrentActivity.getApplication());
	}

	/**
	 * Empty, as are both session methods; foreground tracking set up in init handles sessions.
	 */
	public static void endSession()
	{
	}
	
	public static void startSession()
	{
	}
	
	public static void setUserProperties(final JSONObject inProperties)
	{
		// A "userId" entry also sets the Amplitude user ID, but the whole object, userId included,
		// is still sent as user properties.
		if(inProperties.has("userId"))
		{
			String userId = "";
			try 
			{
				userId = inProperties.getString("userId");
				Amplitude.getInstance().setUserId(userId);
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
		}
		Amplitude.getInstance().setUserProperties(inProperties);
	}
	
	public static void reportEvent(String name, JSONObject properties)
	{
		Amplitude.getInstance().logEvent(name, properties);
	}
	
	// quantity is always 1
	public static void reportPurchase(final String inName, final double inPrice, final String inCurrency, final String inPayload)
	{
		Amplitude.getInstance().logRevenue(inName, 1, inPrice, inCurrency, inPayload);
	}
}
