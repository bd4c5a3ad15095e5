// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): the Gson that reads the API's objects.
package com.draratix.android.sdk.utility;

import com.google.gson.Gson;

public final class ApiHelper
{
	private static final ApiHelper sInstance = new ApiHelper();
	private final Gson mGson = new Gson();

	public static ApiHelper getInstance() { return sInstance; }
	public Gson getGson() { return mGson; }
}
