/*
 * A singleton that sends open and load requests to the ads held by AdManager, based on their
 * AdFormat. openAd first checks AdManager.canShowAds. It then starts a different action per
 * format: the banner loads, the native banner shows, and the reward video requests a show. loadAd
 * acts only on the reward video, and only when AdManager allows a load.
 */
package loader;

import android.app.Activity;

import app.ad.constant.AdEvents.AdFormat;
import app.ads.AdManager;

/**
 * Opens and loads the ads that AdManager holds.
 */
public class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void openAd(Activity activity, AdFormat adType, String id) {
        AdManager ads = AdManager.getInstance();
        // Once canShowAds refuses, no format is touched.
        if (!ads.canShowAds()) {
            return;
        }
        // A format without a matching branch, or whose ad AdManager does not hold, does nothing.
        if (adType == AdFormat.BANNER && ads.getBannerAd() != null) {
            ads.getBannerAd().load();
        } else if (adType == AdFormat.NATIVE_BANNER && ads.getNativeBannerAd() != null) {
            ads.getNativeBannerAd().show();
        } else if (adType == AdFormat.REWARD_VIDEO && ads.getRewardVideoAd() != null) {
            ads.getRewardVideoAd().requestShow(true);
        }
    }

    public void loadAd(Activity activity, AdFormat adType, String id) {
        AdManager ads = AdManager.getInstance();
        // Checked left to right, so canLoadAd runs only for a reward video that exists.
        if (adType == AdFormat.REWARD_VIDEO && ads.getRewardVideoAd() != null && ads.canLoadAd(activity)) {
            ads.getRewardVideoAd().requestLoad(true);
        }
    }
}
