// Stand-in for the HockeyApp SDK (a crash-report service, not rebuilt).
package net.hockeyapp.android;

public abstract class CrashManagerListener
{
	public boolean shouldAutoUploadCrashes()
	{
		return false;
	}
}
