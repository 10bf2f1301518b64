// Stand-in for ExoPlayer 2's PlaybackParameters (no ExoPlayer version is served).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
