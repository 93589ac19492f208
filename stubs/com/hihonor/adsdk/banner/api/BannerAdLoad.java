/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.banner.api;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;

public class BannerAdLoad {
    private AdSlot adSlot;
    private BannerAdLoadListener listener;

    public void loadAd() {
        adSlot.answer(() -> listener.onLoadSuccess(new BannerExpressAd()), () -> listener.onFailed("204", "no fill"));
    }

    public static class Builder {
        private final BannerAdLoad load = new BannerAdLoad();

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public Builder setBannerAdLoadListener(BannerAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public BannerAdLoad build() {
            return load;
        }
    }
}
