// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager
{
	public static final int LOGIN_REQUEST_CODE = 0xface;
	public static final int SHARE_REQUEST_CODE = 0xface + 1;
	public static final int APP_INVITE_REQUEST_CODE = 0xface + 6;
	public static final int GAME_REQUEST_REQUEST_CODE = 0xface + 7;

	private final Map<Integer, Callback> mCallbacks = new HashMap<Integer, Callback>();

	public interface Callback
	{
		void onActivityResult(int resultCode, Intent data);
	}

	public void registerCallback(int requestCode, Callback callback)
	{
		mCallbacks.put(requestCode, callback);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Callback callback = mCallbacks.get(requestCode);
		if (callback == null)
		{
			return false;
		}
		// Returns true whenever a callback is registered; the Facebook SDK returns the callback's
		// own result.
		callback.onActivityResult(resultCode, data);
		return true;
	}
}
