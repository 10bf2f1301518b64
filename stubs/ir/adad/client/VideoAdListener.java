// Stand-in for the Adad ad service's video ad callbacks (an outside ad network, not reachable
// here); Adad only ever calls onAdFailedToLoad.
package ir.adad.client;

import org.json.JSONObject;

public interface VideoAdListener {
    void onAdLoaded();

    void onAdFailedToLoad();

    void onVideoAdOpened();

    void onVideoAdInvalidated();

    void onVideoAdFinishedPlaying();

    void onVideoSkipped();

    void onMessageReceive(JSONObject message);

    void onRemoveAdsRequested();
}
