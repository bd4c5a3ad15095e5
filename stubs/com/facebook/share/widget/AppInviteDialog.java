// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result>
{
	/**
	 * Empty here; the Facebook SDK's Result holds the returned Bundle.
	 */
	public static final class Result
	{
	}

	public AppInviteDialog(Activity activity)
	{
		super(activity, CallbackManagerImpl.APP_INVITE_REQUEST_CODE, "com.facebook.APP_INVITE");
	}

	@Override
	protected Result createResult()
	{
		return new Result();
	}
}
