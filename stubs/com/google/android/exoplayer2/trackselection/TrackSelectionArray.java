// Stand-in for ExoPlayer 2's TrackSelectionArray (no ExoPlayer version is served).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
