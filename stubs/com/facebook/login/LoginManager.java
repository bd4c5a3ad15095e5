// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): login starts the login screen for result; its
// RESULT_OK makes a new current token holding the asked permissions and those already granted.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager
{
	private static final LoginManager sInstance = new LoginManager();
	/**
	 * The user id is drawn at random once per process, where the Facebook SDK gives the account's
	 * fixed id.
	 */
	private static final String sUserId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()));
	private Collection<String> mAsked = new ArrayList<String>();

	public static LoginManager getInstance()
	{
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
	{
		((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
			// Every result but RESULT_OK calls onCancel, and onError is never called, whereas the
			// Facebook SDK reports failures through onError.
			if (resultCode != Activity.RESULT_OK)
			{
				callback.onCancel();
				return;
			}
			Set<String> permissions = new HashSet<String>(mAsked);
			AccessToken current = AccessToken.getCurrentAccessToken();
			if (current != null) permissions.addAll(current.getPermissions());
			AccessToken token = new AccessToken(UUID.randomUUID().toString(), FacebookSdk.getApplicationId(), sUserId,
					permissions, new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
			AccessToken.setCurrentAccessToken(token);
			callback.onSuccess(new LoginResult(token));
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions)
	{
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions)
	{
		mAsked = permissions;
		activity.startActivityForResult(new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), CallbackManagerImpl.LOGIN_REQUEST_CODE);
	}

	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
	}
}
