/*
 * Downloads an advertisement video from the web service into the app cache, plays it with
 * ExoPlayer, and grants G.HowCoinAdd coins through Uploader.AddCoin when playback reaches the end.
 * onCreate calls Getvideo, which shows a progress dialog that cannot be cancelled and starts the
 * download. A successful download calls showVideo, and its READY state dismisses the dialog and
 * starts updating the progress bar. To leave early the user must press back twice within two
 * seconds, which sets the reward to zero. Once the video has ended, G.IsharJ lets back exit at
 * once. Download failures, playback errors and having no connection all close the activity.
 */
package almetor.ir.bvasete;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class VideoAdviseActivity extends AppCompatActivity {

    /**
     * Set by the first early back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean isDowbleBackpress = false;
    SimpleExoPlayerView simpleExoPlayerView;
    SimpleExoPlayer player;
    ProgressBar progressBar;
    File file;
    /**
     * Created in Getvideo and dismissed by the READY state, by errors, by the offline path and by
     * the exit branch of onBackPressed.
     */
    ProgressDialog dialog;

    public void showVideo(File file) {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

// 2. Create the player
        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        // The view is attached before prepare, so the first frames are rendered in it.
        simpleExoPlayerView.setPlayer(player);

// Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, ".custom.code.G"), bandwidthMeter);
// This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.fromFile(file));
        // Prepare the player with the source.
        player.prepare(videoSource);
        // Playback starts on its own as soon as the source is buffered.
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
                // The reward is sent first; then a back press is posted 500 ms later. Because
                // G.IsharJ is set to true in the meantime, that delayed press takes the exit
                // branch and skips the warning.
                if (playbackState == Player.STATE_ENDED) {
                    Uploader.AddCoin(G.HowCoinAdd);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 500);
                    G.IsharJ = true;
                }
                // Set video length
                if (playbackState == Player.STATE_READY) {
                    // The duration and position are both in milliseconds, so the bar's max and
                    // progress use the same unit; for example, a 30 s clip gives max 30000.
                    progressBar.setMax((int) player.getDuration());
                    final Handler handler = new Handler();
                    // Updates the bar every 200 ms and stops rescheduling itself once playback has
                    // ended or the player has been stopped.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE) {
                                progressBar.setProgress((int) player.getCurrentPosition());
                                handler.postDelayed(this, 200);
                            }
                        }
                    });
                    dialog.dismiss();
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error closes the screen without a reward.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    public void Getvideo() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0622\u0645\u0627\u062f\u0647 \u0633\u0627\u0632\u06cc \u0648\u06cc\u062f\u0626\u0648 ... \n\u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        TextView txtview = (TextView) dialog.findViewById(android.R.id.message);
        txtview.setTextSize(16);
        txtview.setTypeface(Typeface.MONOSPACE);

        // The file name is fixed, so each visit reuses and empties the same cache file before the
        // download writes to it.
        File videoFile = new File(getCacheDir(), "AdviseVideo");

        if (!videoFile.exists()) {
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            videoFile.delete();
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler = new FileAsyncHttpResponseHandler(videoFile) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The max is reset to the byte count on every callback; for example, 1,250,000 of
                // 5,000,000 bytes fills a quarter of the bar.
                dialog.setMax((int) totalSize);
                dialog.setProgress((int) bytesWritten);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                dialog.dismiss();
                CustomToast.Info("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f");
                CustomToast.Info("\u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The download handler sees the finished file only here, so the player is built
                // only after all bytes have arrived.
                showVideo(file);
            }
        };

        // Http Request Params Object
        RequestParams params = new RequestParams();
        // A new random long is sent as the "id" parameter with each request.
        Random r = new Random();
        long id = r.nextLong();
        params.put("id", id);

        // When offline, no request is made, and the dialog is closed before the activity finishes.
        if (G.isConnected()) {
            client.get(G.WebServiceUrl + "GetAdviseVideo", params, fileAsyncHttpResponseHandler);
        } else {
            dialog.dismiss();
            CustomToast.Info("\u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a\u06cc\u062f");
            CustomToast.Info("\u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide handler for uncaught exceptions while this screen is being
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.advise_video);
        G.ThisActivity = this;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.player_layout);

        Getvideo();
    }

    @Override
    protected void onDestroy() {
        // player stays null when the download never completes, so it is released only if showVideo
        // ran.
        if (player != null)
            player.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first early press only warns and opens a two-second window; a second press inside
        // that window, or any press after the video has ended, goes to the exit branch.
        if (!isDowbleBackpress && !G.IsharJ) {
            CustomToast.Warning("\u0628\u0631\u0627\u06cc \u06af\u0631\u0641\u062a\u0646 \u0627\u0645\u062a\u06cc\u0627\u0632 \u0644\u0637\u0641\u0627 \u0648\u06cc\u062f\u0626\u0648 \u0631\u0627 \u062a\u0627 \u0627\u0646\u062a\u0647\u0627 \u0646\u06af\u0627\u0647 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG);
            isDowbleBackpress = true;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    isDowbleBackpress = false;
                }
            };
            Handler h = new Handler();
            h.postDelayed(r, 2000);
        } else {
            // Leaving stops playback and sets G.HowCoinAdd to zero, so an unfinished view earns
            // nothing; after a completed view the coins have already been sent.
            player.stop();
            dialog.dismiss();
            G.HowCoinAdd = 0;
            super.onBackPressed();
        }
    }
}
