// Stand-in for ExoPlayer 2's DefaultTrackSelector (no ExoPlayer version is served).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
