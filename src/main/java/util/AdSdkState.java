/*
 * Reads SDK-wide switches straight from AdConfigHolder's static fields, with nothing cached, so a
 * change shows up on the next call.
 */
package util;

import com.ht.adsdk.core.config.AdConfigHolder;

public class AdSdkState {
    public static boolean isAdEnabled() {
        // Ads are enabled exactly while reviewingAdsHidden is false.
        return !AdConfigHolder.reviewingAdsHidden;
    }

    // The SDK-wide switch that lets a finished review hide the ads.
    public static boolean isHideAdsEnabled() {
        return AdConfigHolder.enabled;
    }

    public static boolean isTestMode() {
        return AdConfigHolder.isDev;
    }
}
