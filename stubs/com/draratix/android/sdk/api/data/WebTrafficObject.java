// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): the page that throwBoomerang hands on, read by Gson.
package com.draratix.android.sdk.api.data;

import java.io.Serializable;

public class WebTrafficObject implements Serializable
{
	private String url;

	public String getUrl() { return url; }
}
