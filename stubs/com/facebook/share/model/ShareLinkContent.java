// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareModel
{
	ShareLinkContent(Bundle parameters)
	{
		super(parameters);
	}

	public static class Builder
	{
		private final Bundle mParameters = new Bundle();

		public Builder setQuote(String quote) { mParameters.putString("quote", quote); return this; }
		/**
		 * A null url throws here; the Facebook SDK accepts null.
		 */
		public Builder setContentUrl(Uri url) { mParameters.putString("href", url.toString()); return this; }
		public ShareLinkContent build() { return new ShareLinkContent(mParameters); }
	}
}
