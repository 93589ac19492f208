/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base.callback;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdImpressionFailed(int errorCode, String errorMessage) {
    }

    public void onAdSkip(int skipTime) {
    }

    public void onMiniAppStarted() {
    }
}
