// Stand-in for ExoPlayer 2's SimpleExoPlayer (no ExoPlayer version is served): a player that
// decodes and draws nothing but keeps the clock of the media. On prepare it reports buffering,
// then ready with the media's duration; while it plays, the position runs and at the duration it
// reports ended. States reach the listeners on the main thread, as ExoPlayer delivers them.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long duration;
    private long position;
    private long playingSince = -1;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playingSince = -1;
            setState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        final Uri uri = ((ExtractorMediaSource) mediaSource).uri;
        position = 0;
        playingSince = -1;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                duration = durationOf(uri);
                setState(STATE_READY);
                clock(playWhenReady);
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY)
            clock(playWhenReady);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentPosition();
        playingSince = -1;
        setState(STATE_IDLE);
    }

    /** Ends the player: it keeps no clock and reports to no listener after this. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    public int getPlaybackState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (playingSince < 0)
            return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
    }

    private void clock(boolean playing) {
        handler.removeCallbacks(end);
        playingSince = playing ? SystemClock.uptimeMillis() : -1;
        if (playing)
            handler.postDelayed(end, duration - position);
    }

    private void setState(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : new ArrayList<>(listeners))
                    listener.onPlayerStateChanged(playWhenReady, newState);
            }
        });
    }

    /** The length the media declares; without one, its size at a nominal 1 Mbit/s, at least a second. */
    private long durationOf(Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            if (millis != null)
                return Long.parseLong(millis);
        } catch (Exception e) {
        }
        return Math.max(1000, new File(String.valueOf(uri.getPath())).length() / 125);
    }
}
