/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

public class RewardAdLoad {
    private AdSlot adSlot;
    private RewardAdLoadListener listener;

    public void loadAd() {
        adSlot.answer(() -> listener.onLoadSuccess(new RewardExpressAd()), () -> listener.onFailed("204", "no fill"));
    }

    public static class Builder {
        private final RewardAdLoad load = new RewardAdLoad();

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            load.listener = listener;
            return this;
        }

        public Builder setAdSlot(AdSlot adSlot) {
            load.adSlot = adSlot;
            return this;
        }

        public RewardAdLoad build() {
            return load;
        }
    }
}
