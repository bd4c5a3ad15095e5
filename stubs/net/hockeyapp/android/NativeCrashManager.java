// Stand-in for the HockeyApp SDK (a crash-report service, not rebuilt): each native crash dump (.dmp) in FILES_PATH
// is logged as a crash to report for the app id, then removed.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class NativeCrashManager
{
	public static void handleDumpFiles(Activity activity, String identifier)
	{
		File[] dumps = new File(Constants.FILES_PATH).listFiles((dir, name) -> name.endsWith(".dmp"));
		if (dumps == null) return;
		for (File dump : dumps)
		{
			Log.i("HockeyApp", "Native crash to report for " + identifier + ": " + dump.getName());
			dump.delete();
		}
	}
}
