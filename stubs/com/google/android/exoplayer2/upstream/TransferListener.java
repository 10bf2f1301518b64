// Stand-in for ExoPlayer 2's TransferListener (no ExoPlayer version is served).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
