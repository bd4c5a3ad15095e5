// Stand-in for Supersonic's integration check (an ad-mediation SDK, not rebuilt): it logs the activity it checked.
package com.supersonic.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper
{
	public static void validateIntegration(Activity activity)
	{
		Log.i("IntegrationHelper", "Verifying integration of " + activity.getClass().getName());
	}
}
