// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result>
{
	/**
	 * Empty; the SDK's Result has request id and recipients.
	 */
	public static final class Result
	{
	}

	public GameRequestDialog(Activity activity)
	{
		super(activity, CallbackManagerImpl.GAME_REQUEST_REQUEST_CODE, "com.facebook.GAME_REQUEST");
	}

	@Override
	protected Result createResult()
	{
		return new Result();
	}
}
