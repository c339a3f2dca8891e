package com.jaltenor.newapp.widget;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/**
 * Playback backend for the video player views, built on ExoPlayer. There is one ExoPlayer for the
 * process, like the one media manager it serves, so release() on any instance frees it. The player
 * lives on the main thread: the calls the media manager makes on its own thread (prepare,
 * setSurface, release) are posted there in the order they come.
 */
public class JZExoPlayer extends JZMediaInterface {

    /**
     * The player of the current data source, or null when none is prepared.
     */
    private static SimpleExoPlayer sPlayer;

    /**
     * Builds a player for the current data source and starts it once ready.
     */
    @Override
    public void prepare() {
        final Object source = currentDataSource;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                JZVideoPlayer jzvd = JZVideoPlayerManager.getCurrentJzvd();
                if (source == null || jzvd == null) {
                    return;
                }
                SimpleExoPlayer player = new SimpleExoPlayer.Builder(jzvd.getContext().getApplicationContext()).build();
                player.addListener(new PlayerListener(player));
                player.setMediaItem(MediaItem.fromUri(Uri.parse(source.toString())));
                player.setPlayWhenReady(true);
                player.prepare();
                sPlayer = player;
            }
        });
    }

    @Override
    public void start() {
        if (sPlayer != null) {
            sPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (sPlayer != null) {
            sPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (sPlayer != null) {
            sPlayer.seekTo(time);
        }
    }

    /**
     * Frees the player, if there is one.
     */
    @Override
    public void release() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return sPlayer != null ? sPlayer.getCurrentPosition() : 0;
    }

    /**
     * The length in milliseconds, or 0 while it is not known.
     */
    @Override
    public long getDuration() {
        if (sPlayer == null || sPlayer.getDuration() < 0) {
            return 0;
        }
        return sPlayer.getDuration();
    }

    @Override
    public void setSurface(final Surface surface) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sPlayer != null) {
                    sPlayer.setVideoSurface(surface);
                }
            }
        });
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (sPlayer != null) {
            sPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    private static void releasePlayer() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }

    private static void runOnMainThread(Runnable task) {
        JZMediaManager.instance().mainThreadHandler.post(task);
    }

    /**
     * Reports one player's progress to the current player view: prepared on the first ready state,
     * completion at the end, errors, video sizes and the buffered share. Events of a player that
     * was replaced or released are dropped. ExoPlayer calls it on the main thread.
     */
    private static class PlayerListener implements Player.Listener {

        private final SimpleExoPlayer mPlayer;
        private boolean mPrepared;

        PlayerListener(SimpleExoPlayer player) {
            mPlayer = player;
        }

        /**
         * The view to report to, or null when this player is no longer the current one.
         */
        private JZVideoPlayer target() {
            return mPlayer == sPlayer ? JZVideoPlayerManager.getCurrentJzvd() : null;
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            JZVideoPlayer jzvd = target();
            if (jzvd == null) {
                return;
            }
            if (state == Player.STATE_READY && !mPrepared) {
                mPrepared = true;
                jzvd.onPrepared();
            } else if (state == Player.STATE_ENDED) {
                jzvd.onAutoCompletion();
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            JZVideoPlayer jzvd = target();
            if (jzvd != null) {
                jzvd.setBufferProgress(mPlayer.getBufferedPercentage());
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            JZVideoPlayer jzvd = target();
            if (jzvd != null) {
                jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, error.type);
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            JZVideoPlayer jzvd = target();
            if (jzvd != null) {
                JZMediaManager.instance().currentVideoWidth = videoSize.width;
                JZMediaManager.instance().currentVideoHeight = videoSize.height;
                jzvd.onVideoSizeChanged();
            }
        }
    }
}
