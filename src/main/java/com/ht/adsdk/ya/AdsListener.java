/*
 * The game implements the instance methods. The static helpers pass the reward video's result on
 * to Ads.listener, or drop it when no listener is registered.
 */
package com.ht.adsdk.ya;

/**
 * What the game registers in Ads.listener; the static methods hand the results to it.
 */
public interface AdsListener {
    void onPause();

    void onRewardVideoComplete(String args);

    void onRewardVideoFailure(String args);

    /**
     * Runs on the calling thread; the listener gets no thread switch.
     */
    static void showRewardVideoComplete(String args) {
        if (Ads.listener != null) {
            Ads.listener.onRewardVideoComplete(args);
        }
    }

    static void showRewardVideoFailure(String args) {
        if (Ads.listener != null) {
            Ads.listener.onRewardVideoFailure(args);
        }
    }
}
