// Stand-in for ExoPlayer 2's TrackSelector (no ExoPlayer version is served).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
