// Stand-in for ExoPlayer 2's SimpleExoPlayerView (no ExoPlayer version is served): the stand-in
// player draws nothing, so the view is an empty area with no controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }
}
