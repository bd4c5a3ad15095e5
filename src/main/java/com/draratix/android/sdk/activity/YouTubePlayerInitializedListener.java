/*
 * Configures the YouTube player once the YouTube API reports that it is ready, stores it in the
 * shared YouTubeHolder and sets the minimal style. A playback listener copies the playing, paused,
 * buffering and stopped states into the holder. It fails the offer when buffering starts with no
 * network, and it signals completion when playback stops at the end of the video. A state-change
 * listener starts playback as soon as a video loads and fails the offer on player errors. The view
 * is added and the video is loaded only if the holder has a video id. The activity is told the
 * player is ready either way.
 */
package com.draratix.android.sdk.activity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.Utils;

/** Sets up the YouTube player once it has been initialized. */
final class YouTubePlayerInitializedListener implements YouTubePlayer.OnInitializedListener {

    final DraraTixOfferViewerActivity.YouTubeHolder holder;

    YouTubePlayerInitializedListener(DraraTixOfferViewerActivity.YouTubeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onInitializationFailure(
            YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        DraraTixLog.v("YouTube player failed to load!");
        // On an initialization failure none of the setup below runs, so the holder never receives
        // a player.
        holder.activity.onPlayerInitializationFailed();
    }

    @Override
    public final void onInitializationSuccess(
            YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        Utils.assertRunningOnMainThread();
        DraraTixLog.d("YouTube player loaded!");

        // The player is stored before any listener is attached, because every listener reads it
        // back through holder.getPlayer().
        holder.setPlayer(player);

        String _videoID;
        holder.getPlayer().setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

        holder.getPlayer().setPlaybackEventListener(
                new YouTubePlayer.PlaybackEventListener() {

                    @Override
                    public final void onBuffering(boolean isBuffering) {
                        Utils.assertRunningOnMainThread();
                        holder.setPlayerState(DraraTixOfferViewerActivity.PlayerState.BUFFERING);
                        // Buffering with no network counts as a failed offer: the player is paused
                        // and the activity gets onOfferFailed.
                        if (!Utils.isNetworkAvailable(holder.activity)) {
                            holder.getPlayer().pause();
                            DraraTixOfferViewerActivity.onOfferFailed(holder.activity, holder.activity);
                        }
                    }

                    @Override
                    public final void onPaused() {
                        Utils.assertRunningOnMainThread();
                        holder.setPlayerState(DraraTixOfferViewerActivity.PlayerState.PAUSED);
                    }

                    @Override
                    public final void onPlaying() {
                        Utils.assertRunningOnMainThread();
                        holder.setPlayerState(DraraTixOfferViewerActivity.PlayerState.PLAYING);
                    }

                    @Override
                    public final void onSeekTo(int newPositionMillis) {
                        // No implemented as yet.
                    }

                    @Override
                    public final void onStopped() {
                        Utils.assertRunningOnMainThread();
                        holder.setPlayerState(DraraTixOfferViewerActivity.PlayerState.STOPPED);
                        // When we get the onStopped call back, we need to check to see if the video
                        // is done.
                        // It's done if our current time is greater than 0 (ie. it started playing
                        // properly) and the current time is equal to the duration
                        if ((holder.getPlayer().getCurrentTimeMillis() ==
                                holder.getPlayer().getDurationMillis()) &&
                                (holder.getPlayer().getCurrentTimeMillis() > 0)) {
                            // For example, a 30000 ms video that stops at 30000 ms has completed.
                            // A stop at 0 of 0 ms, where playback never started, is not counted,
                            // because the time must be above zero.
                            holder.activity.onVideoCompleted();
                        }
                    }
                });


        holder.getPlayer().setPlayerStateChangeListener(
                new YouTubePlayer.PlayerStateChangeListener() {
                    // playerStatus exists only inside this listener and is read only by the error
                    // log below. It stays UNINITIALIZED until a loading event arrives.
                    String playerStatus = "UNINITIALIZED";

                    @Override
                    public final void onLoaded(final String videoId) {
                        Utils.assertRunningOnMainThread();
                        this.playerStatus = String.format("LOADED %s", videoId);
                        // Playback starts as soon as a video is loaded, so the loadVideo call
                        // below leads to play without any further call.
                        holder.getPlayer().play();
                    }

                    @Override
                    public final void onAdStarted() {
                        Utils.assertRunningOnMainThread();
                        this.playerStatus = "AD_STARTED";
                    }

                    @Override
                    public final void onVideoStarted() {
                        // No implemented as yet.
                    }

                    @Override
                    public final void onLoading() {
                        Utils.assertRunningOnMainThread();
                        this.playerStatus = "LOADING";
                    }

                    @Override
                    public final void onVideoEnded() {
                        Utils.assertRunningOnMainThread();
                        this.playerStatus = "VIDEO_ENDED";
                    }

                    @Override
                    public final void onError(YouTubePlayer.ErrorReason reason) {
                        Utils.assertRunningOnMainThread();
                        this.playerStatus = "ERROR (" + reason + ")";
                        // The status has just been overwritten, so the log shows the error reason
                        // and not the state before the error.
                        DraraTixLog.e(
                                "Error playing youtube offer:  " + holder.activity.offer.getId()
                                        + ". player status: " + this.playerStatus);
                        DraraTixOfferViewerActivity.onOfferFailed(holder.activity, holder.activity);
                    }
                });
        // Load the video only when a video id is set.
        _videoID = holder.getVideoId();
        DraraTixLog.d("Player is ready. Curent _videoID: " + _videoID);
        if (_videoID != null) {
            DraraTixLog.v("Video id set to " + _videoID + ". Playing");
            // The YouTube view is added to the player container before the video is loaded, and
            // only when there is a video id.
            holder.activity.playerContainer.addView(holder.youTubeView);
            holder.getPlayer().loadVideo(_videoID);
        }

        // onPlayerReady is reported whether or not a video was loaded.
        DraraTixOfferViewerActivity.onPlayerReady(holder.activity);
    }
}
