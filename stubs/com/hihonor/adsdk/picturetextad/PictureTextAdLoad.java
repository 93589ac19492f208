/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.Collections;

public class PictureTextAdLoad {
    private AdSlot adSlot;
    private PictureTextAdLoadListener listener;

    public void loadAd() {
        adSlot.answer(() -> listener.onAdLoaded(Collections.singletonList(new PictureTextExpressAd())), () -> listener.onFailed("204", "no fill"));
    }

    public static class Builder {
        private final PictureTextAdLoad load = new PictureTextAdLoad();

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return load;
        }
    }
}
