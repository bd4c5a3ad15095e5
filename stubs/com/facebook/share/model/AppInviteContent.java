// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareModel
{
	AppInviteContent(Bundle parameters)
	{
		super(parameters);
	}

	public static class Builder
	{
		private final Bundle mParameters = new Bundle();

		public Builder setApplinkUrl(String url) { mParameters.putString("app_link_url", url); return this; }
		public AppInviteContent build() { return new AppInviteContent(mParameters); }
	}
}
