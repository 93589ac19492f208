/*
 * Holds the ads in fields inherited from AdBase and fills them from the main activity's lifecycle.
 * The load callback builds a banner, a native banner, a reward video, a privacy popup and an event
 * dispatcher from AdConfigHolder.adConfig, then preloads the video. The show callback prepares the
 * popup and shows the banner. The reward-video listener can be swapped at any time, and each timer
 * tick checks whether the banner is due for a reload.
 */
package app.ads;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;

import ad.nativebanner.AdEventDispatcher;
import ad.nativebanner.ExpressBannerAd;
import ad.nativebanner.NativeBannerAd;
import ad.nativebanner.PrivacyPopup;
import ad.nativebanner.RewardVideoAd;
import app.ad.constant.AdEvents.AdFormat;
import listener.AdListener2;
import util.AdLog;

/**
 * The SDK's one ad setup. The game calls initSdk, setup, initAds and forwards its main activity's
 * lifecycle; the main activity's creation makes the ads from AdConfig, its resume shows them.
 */
public class AdManager extends AdBase {
    private static final AdManager INSTANCE = new AdManager();

    // Logs until the game hands in its own with setListener.
    private AdListener2 listener = new AdListener2() {
        @Override
        public void onAdShow() {
            AdLog.d(TAG, "rewardVideo show");
        }

        @Override
        public void onAdShowFailed() {
            AdLog.d(TAG, "rewardVideo show failed");
        }

        @Override
        public void onAdClicked() {
            AdLog.d(TAG, "rewardVideo click");
        }

        @Override
        public void onAdClosed() {
            AdLog.d(TAG, "rewardVideo closed");
        }
    };

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener field is what RewardVideoAd receives when the load callback runs. A listener
     * set before then is the one the video starts with; if the video already exists, the new one
     * is pushed to it as well.
     */
    public void setListener(AdListener2 listener) {
        this.listener = listener;
        if (rewardVideoAd != null) {
            rewardVideoAd.setListener(listener);
        }
    }

    /**
     * Reloads the banner on the main thread once bannerRefreshSecond has passed since it was last
     * loaded, unless an ad is showing.
     */
    @Override
    public void onTimerTick() {
        // Does nothing before the load callback has built the banner, or while HTMonitor.adShowing
        // is set.
        if (bannerAd == null || HTMonitor.adShowing) {
            return;
        }
        // With bannerRefreshSecond at 30 the threshold is 30000 ms, so a banner loaded at t=100000
        // ms is due from t=130000 ms. The 1000L keeps the product a long. A null
        // bannerRefreshSecond throws NullPointerException when unboxed here.
        if (System.currentTimeMillis() - HTMonitor.bannerTime >= AdConfigHolder.adConfig.getBannerRefreshSecond() * 1000L) {
            HTHandler.getInstance().send(44, 0L);
        }
    }

    @Override
    public ActivityLifecycleTracker.AdLoadCallback createLoadCallback() {
        // Every creation of the main activity builds a fresh set of ads and overwrites the fields,
        // so they belong to the newest instance.
        return activity -> {
            AdConfig config = AdConfigHolder.adConfig;
            // Unit ids and sizes are read from adConfig at this moment and passed in. The plain
            // banner takes the default* values, which are the banner's own width, height and
            // full-screen flag.
            bannerAd = new ExpressBannerAd(AdFormat.BANNER, activity, config.getBannerUnitId(),
                    config.getDefaultFullScreen(), config.getDefaultWidth(), config.getDefaultHeight());
            nativeBannerAd = new NativeBannerAd(AdFormat.NATIVE_BANNER, activity, config.getNativeBannerUnitId(),
                    config.getNativeBannerFullScreen(), config.getNativeBannerWidth(), config.getNativeBannerHeight());
            rewardVideoAd = new RewardVideoAd(activity, config.getRewardUnitId(), listener);
            floatAd = new PrivacyPopup(activity);
            adEventListener = new AdEventDispatcher();
            // Preloads the reward video; it shows when asked.
            rewardVideoAd.requestLoad(false);
        };
    }

    @Override
    public ActivityLifecycleTracker.AdShowCallback createShowCallback() {
        return activity -> {
            // Depends on the load callback having built floatAd and bannerAd. Android creates an
            // activity before resuming it, which keeps this order for the main activity.
            floatAd.prepare();
            bannerAd.show();
        };
    }
}
