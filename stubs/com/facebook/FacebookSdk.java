// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): keeps the application context and the
// application id that the app declares in its manifest (meta-data com.facebook.sdk.ApplicationId).
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FacebookSdk
{
	private static Context sContext;
	private static String sApplicationId;

	public static void sdkInitialize(Context context)
	{
		sContext = context.getApplicationContext();
		try
		{
			sApplicationId = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
		}
		catch (Exception e)
		{
			throw new FacebookException("No application id declared: " + e);
		}
	}

	public static String getApplicationId()
	{
		return sApplicationId;
	}
}
