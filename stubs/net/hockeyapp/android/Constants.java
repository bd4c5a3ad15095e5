// Stand-in for the HockeyApp SDK (a crash-report service, not rebuilt): where native crash dumps are written.
package net.hockeyapp.android;

import android.content.Context;

public class Constants
{
	public static String FILES_PATH = null;

	/**
	 * Sets only FILES_PATH, unlike HockeyApp, which also loads app and device details.
	 */
	public static void loadFromContext(Context context)
	{
		FILES_PATH = context.getFilesDir().getAbsolutePath();
	}
}
