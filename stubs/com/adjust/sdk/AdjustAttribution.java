// Stand-in for the Adjust SDK (an ad-attribution service, not rebuilt).
package com.adjust.sdk;

public class AdjustAttribution
{
	public String network;
	public String adgroup;
	public String campaign;
	public String creative;
}
