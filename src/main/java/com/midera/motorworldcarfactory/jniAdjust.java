/*
 * Starts Adjust attribution tracking in the production environment, using the app token from
 * string resources, and passes every attribution change to native code. Event and purchase reports
 * are sent as Adjust events keyed by a token.
 */
package com.midera.motorworldcarfactory;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

public class jniAdjust {
  /**
   * Empty; all setup happens in onCreate.
   */
  public static void init() {
  }


  public static void onCreate() {
    AdjustConfig config = new AdjustConfig(CarFabricBox2D.sCurrentActivity, CarFabricBox2D.sCurrentActivity.getString(R.string.adjust_id), AdjustConfig.ENVIRONMENT_PRODUCTION);
    config.setLogLevel(LogLevel.VERBOSE);

    OnAttributionChangedListener attributionChangedListener = new OnAttributionChangedListener()
    {
    	public void onAttributionChanged(AdjustAttribution attribution)
    	{
    		// Null attribution fields are sent as "", so the native side always gets four non-null
    		// strings.
    		String jNetwork = "";
    		String jAdgroup = "";
    		String jCampaign = "";
    		String jCreative = "";

    		if(attribution.network != null)
    		{
    			jNetwork = attribution.network;
    		}
    		if(attribution.adgroup != null)    		{
    			jAdgroup = attribution.adgroup;
    		}
    		if(attribution.campaign != null)
    		{
    			jCampaign = attribution.campaign;
    		}
    		if(attribution.creative != null)
    		{
    			jCreative = attribution.creative;
    		}
    		setAttributionDataJNI(jNetwork, jAdgroup, jCampaign, jCreative);
    	} 
    };

    config.setOnAttributionChangedListener(attributionChangedListener);
    Adjust.onCreate(config);
  }

  public static void reportEvent(String adjustToken)
  {
    AdjustEvent aEvent = new AdjustEvent(adjustToken);
    Adjust.trackEvent(aEvent);
  }

  public static void reportPurchase(String adjustToken, double price)
  {
    AdjustEvent aEvent = new AdjustEvent(adjustToken);
    // The price is always recorded as revenue in USD.
    aEvent.setRevenue(price, "USD");
    Adjust.trackEvent(aEvent);
  }

  /**
   * Implemented in native code, which receives the attribution strings.
   */
  public static native void setAttributionDataJNI(String jNetwork,
        String jAdgroup,
        String jCampaign,
        String jCreative);
}
