// Stand-in for the HockeyApp SDK (a crash-report service, not rebuilt): registering logs the app id and whether
// crashes are uploaded without asking; there is no server to upload to.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public class CrashManager
{
	public static void register(Context context, String appIdentifier, CrashManagerListener listener)
	{
		Log.i("HockeyApp", "CrashManager registered for " + appIdentifier + ", auto upload " + listener.shouldAutoUploadCrashes());
	}
}
