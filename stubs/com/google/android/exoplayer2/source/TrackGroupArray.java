// Stand-in for ExoPlayer 2's TrackGroupArray (no ExoPlayer version is served).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
