// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a dialog is a screen started for result with its
// own request code, carrying the content's parameters; the result reaches the callback registered for it.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT>
{
	private final Activity mActivity;
	private final int mRequestCode;
	private final String mAction;

	protected FacebookDialogBase(Activity activity, int requestCode, String action)
	{
		mActivity = activity;
		mRequestCode = requestCode;
		mAction = action;
	}

	protected abstract RESULT createResult();

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback)
	{
		((CallbackManagerImpl) callbackManager).registerCallback(mRequestCode, (resultCode, data) -> {
			// Non-OK results always cancel; the Facebook SDK may call onError.
			if (resultCode == Activity.RESULT_OK)
				callback.onSuccess(createResult());
			else
				callback.onCancel();
		});
	}

	public void show(CONTENT content)
	{
		mActivity.startActivityForResult(new Intent(mAction).putExtras(content.getParameters()), mRequestCode);
	}
}
