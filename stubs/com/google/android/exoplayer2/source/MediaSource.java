// Stand-in for ExoPlayer 2's MediaSource (no ExoPlayer version is served).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
