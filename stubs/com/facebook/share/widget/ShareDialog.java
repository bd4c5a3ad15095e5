// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result>
{
	public ShareDialog(Activity activity)
	{
		super(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, "com.facebook.SHARE");
	}

	@Override
	protected Sharer.Result createResult()
	{
		// This Sharer.Result lacks the post id the SDK's has.
		return new Sharer.Result();
	}
}
