// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the current access token, made by LoginManager.
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken
{
	private static AccessToken sCurrent = null;

	private final String mToken;
	private final String mApplicationId;
	private final String mUserId;
	private final Set<String> mPermissions;
	private final Date mExpires;

	public AccessToken(String token, String applicationId, String userId, Set<String> permissions, Date expires)
	{
		mToken = token;
		mApplicationId = applicationId;
		mUserId = userId;
		mPermissions = permissions;
		mExpires = expires;
	}

	public static AccessToken getCurrentAccessToken() { return sCurrent; }
	/**
	 * Only sets the static field; the Facebook SDK also caches the token and broadcasts the
	 * change.
	 */
	public static void setCurrentAccessToken(AccessToken token) { sCurrent = token; }
	public String getToken() { return mToken; }
	public String getApplicationId() { return mApplicationId; }
	public String getUserId() { return mUserId; }
	public Set<String> getPermissions() { return mPermissions; }
	public Date getExpires() { return mExpires; }
}
