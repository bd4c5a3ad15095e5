// Stand-in for the YouTube Android Player API (a video player, served by no registry; not rebuilt). It needs the YouTube app on the device
// (package com.google.android.youtube), as the real one does; with no video service it plays each video as a
// blank clip of CLIP_MILLIS, reporting loading, loaded, playing and, at the clip's end, ended and stopped.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider
{
	public static final int CLIP_MILLIS = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public YouTubePlayerView(Context context)
	{
		super(context);
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener)
	{
		mHandler.post(() -> {
			try
			{
				getContext().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
				return;
			}
			listener.onInitializationSuccess(this, new ClipPlayer(), false);
		});
	}

	private final class ClipPlayer implements YouTubePlayer
	{
		private PlaybackEventListener mPlayback;
		private PlayerStateChangeListener mState;
		private String mVideoId;
		private int mPosition = 0;
		private long mStartedAt = -1;
		private final Runnable mEnd = () -> {
			mStartedAt = -1;
			mPosition = CLIP_MILLIS;
			mState.onVideoEnded();
			mPlayback.onStopped();
		};

		public void setPlayerStyle(PlayerStyle style) { }
		public void setPlaybackEventListener(PlaybackEventListener listener) { mPlayback = listener; }
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { mState = listener; }

		public void loadVideo(final String videoId)
		{
			mVideoId = videoId;
			mPosition = 0;
			mState.onLoading();
			mHandler.post(() -> mState.onLoaded(videoId));
		}

		public void play()
		{
			if (mVideoId == null || mStartedAt >= 0) return;
			mStartedAt = SystemClock.uptimeMillis();
			mPlayback.onPlaying();
			mState.onVideoStarted();
			mHandler.postDelayed(mEnd, CLIP_MILLIS - mPosition);
		}

		public void pause()
		{
			if (mStartedAt < 0) return;
			mHandler.removeCallbacks(mEnd);
			mPosition = getCurrentTimeMillis();
			mStartedAt = -1;
			mPlayback.onPaused();
		}

		public int getCurrentTimeMillis()
		{
			return mStartedAt < 0 ? mPosition : mPosition + (int) (SystemClock.uptimeMillis() - mStartedAt);
		}

		public int getDurationMillis()
		{
			return mVideoId == null ? 0 : CLIP_MILLIS;
		}
	}
}
