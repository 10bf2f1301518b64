// Stand-in for ExoPlayer 2's DefaultBandwidthMeter (no ExoPlayer version is served): the stand-in
// player loads nothing, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
