// Stand-in for ExoPlayer 2's ExoPlaybackException (no ExoPlayer version is served).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
