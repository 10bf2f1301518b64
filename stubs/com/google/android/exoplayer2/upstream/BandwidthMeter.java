// Stand-in for ExoPlayer 2's BandwidthMeter (no ExoPlayer version is served).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
