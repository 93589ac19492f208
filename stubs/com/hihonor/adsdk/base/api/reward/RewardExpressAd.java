/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.callback.AdListener;

/**
 * show() plays the video through at once: opened, impression, rewarded, closed.
 */
public class RewardExpressAd {
    private AdListener listener;

    public interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewarded(RewardItem item);

        void onRewardAdClosed();

        void onVideoError(int errorCode);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, RewardAdStatusListener statusListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            statusListener.onRewardAdOpened();
            listener.onAdImpression();
            statusListener.onRewarded(new RewardItem());
            statusListener.onRewardAdClosed();
            listener.onAdClosed();
        });
    }

    public void release() {
    }
}
