/*
 * Static fields that the game sets, plus a pause call that is forwarded to the listener the game
 * registered.
 */
package com.ht.adsdk.ya;

/**
 * The SDK's bridge to the game: what the game sets and registers.
 */
public class Ads {
    public static boolean hasGameController;
    // Handed back with the reward video's result.
    public static String rewardArgs;
    public static AdsListener listener;

    /**
     * With no listener registered, the pause is dropped.
     */
    public static void pause() {
        if (listener != null) {
            listener.onPause();
        }
    }
}
