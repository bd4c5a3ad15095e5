// Stand-in for Play services' ConnectionResult (a sign-in service, not rebuilt): a failed connection
// whose resolution is the sign-in screen, started for result for the client that failed.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	private final GoogleApiClient mClient;

	public ConnectionResult(int errorCode, GoogleApiClient client)
	{
		mErrorCode = errorCode;
		mClient = client;
	}

	public boolean hasResolution()
	{
		return mErrorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		if (!hasResolution())
		{
			throw new IntentSender.SendIntentException("no resolution");
		}
		mClient.signInShown = true;
		activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{statusCode=" + mErrorCode + "}";
	}
}
