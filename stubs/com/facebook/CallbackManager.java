// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): hands the results of Facebook's screens to the
// callbacks registered for their request codes.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager
{
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManagerImpl();
		}
	}
}
