// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): what a content builder was given, as the dialog's parameters.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel
{
	private final Bundle mParameters;

	ShareModel(Bundle parameters)
	{
		mParameters = parameters;
	}

	public Bundle getParameters()
	{
		return mParameters;
	}
}
