// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (no ExoPlayer version is served): the
// stand-in player reads the media itself, so this only stands in the calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
