// Stand-in for the YouTube Android Player API (a video player, served by no registry; not rebuilt).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult
{
	SUCCESS, SERVICE_MISSING
}
