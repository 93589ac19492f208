/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base.api.banner;

public interface BannerAdLoadListener {
    void onFailed(String code, String msg);

    void onLoadSuccess(BannerExpressAd ad);
}
