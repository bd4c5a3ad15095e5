// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): with no graph server, "me" answers the current
// token's user id, and any other path an error naming the method and path, through the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest
{
	private final AccessToken mToken;
	private final String mPath;
	private final HttpMethod mMethod;
	private final Callback mCallback;

	public interface Callback
	{
		void onCompleted(GraphResponse response);
	}

	public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback)
	{
		mToken = token;
		mPath = graphPath;
		mMethod = method;
		mCallback = callback;
	}

	public void executeAsync()
	{
		// No request is sent; the Facebook SDK queries the Graph API.
		new Handler(Looper.getMainLooper()).post(() -> {
			String raw;
			if ("me".equals(mPath) && mToken != null)
				raw = "{\"id\":" + JSONObject.quote(mToken.getUserId()) + "}";
			else
				raw = "{\"error\":{\"message\":" + JSONObject.quote("Unsupported " + mMethod + " request: " + mPath) + "}}";
			mCallback.onCompleted(new GraphResponse(raw));
		});
	}
}
