package ad.nativebanner;

import adhost.AdHost;

import loader.AdLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.reward.RewardAdLoad;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import app.ad.callback.AdView;

import app.ad.constant.AdEvents.AdFormat;

import util.AdSdkState;
import util.AdLog;

import listener.AdListener2;

import tracker.AdTracker;

import app.ads.ActivityLifecycleTracker;

/**
 * Reward video wrapper over the Honor reward SDK.
 */
public class RewardVideoAd implements AdView {
    private static final String TAG = "HT_AD_" + RewardVideoAd.class.getSimpleName();
    private boolean available;
    private boolean loading;
    private Activity activity;
    private String slotId;
    private String adStatus;
    private AdListener2 callback;
    private RewardAdLoadListener loadListener;
    private RewardAdLoad rewardAdLoad;
    private AdListener adListener;
    private RewardExpressAd.RewardAdStatusListener statusListener;

    private RewardExpressAd rewardAd;

    private boolean loadRequested;
    private boolean showRequested;
    private boolean rewarded;


    public RewardVideoAd(Activity activity, String slotId, AdListener2 callback) {
        this.activity = activity;
        this.slotId = slotId;
        this.callback = callback;
        // An empty or null slotId leaves the instance unavailable, and most methods then return
        // early.
        initAds();
    }

    /*****************************   Override Methods     ****************************/
    @Override
    public void load() {
        // Does not use this instance's state: it hands off to the shared AdLoader with the current
        // foreground activity rather than the stored one.
        AdLoader.getInstance().loadAd(ActivityLifecycleTracker.getCurrentActivity()
                , AdFormat.REWARD_VIDEO, adStatus);
    }

    @Override
    public void showLoadingToast() {
        Toast.makeText(activity, "广告加载中，请稍后", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isRewarded() {
        // True only once onRewarded or applyStatus has set rewarded; each impression resets it.
        if (!available) return false;
        return rewarded;
    }

    @Override
    public boolean isShowRequested() {
        return showRequested;
    }

    @Override
    public void requestLoad(boolean requested) {
        // Recorded before the early returns so load callbacks arriving later read the latest
        // intent. No load starts while one is in flight or an ad is already held.
        loadRequested = requested;
        if (!available || loading) return;
        if (rewardAd != null) return;
        loading = true;
        rewardAdLoad.loadAd();
    }

    @Override
    public void hide() {
    }

    @Override
    public void requestShow(boolean requested) {
        // Stored before any check so the load and close callbacks see the most recent request.
        showRequested = requested;
        if (!available) return;
        if (!AdSdkState.isAdEnabled()) {
            // With ads disabled, a requested show completes at once so the caller still gets its
            // reward callback.
            if (requested) AdsListener.showRewardVideoComplete(Ads.rewardArgs);
            return;
        }

        // requested false is the path onLoadSuccess takes when no show was requested; it returns
        // here when auto-show is disabled.
        if (!requested && AdConfigHolder.isReviewing()) return;

        if (rewardAd == null) {
            // The toast appears only for an explicit request. onLoadSuccess calls back here with
            // showRequested once the ad arrives.
            if (requested) showLoadingToast();
            requestLoad(true);
        } else {
            // Reattached on every show because rewardAd is replaced after each load.
            rewardAd.setAdListener(adListener);
            rewardAd.show(activity, statusListener);
        }
    }

    @Override
    public void setListener(AdListener2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean isAvailable() {
        // True whenever available, whether or not an ad is on screen.
        if (!available) return false;
        return true;
    }

    @Override
    public void destroy() {
        // Cleared before the availability check so the activity is dropped even if init never
        // completed.
        activity = null;
        if (!available) return;
        if (rewardAd != null) {
            rewardAd.release();
            rewardAd = null;
        }
    }

    /*****************************   Private Methods     ****************************/

    private void initAds() {
        if (TextUtils.isEmpty(slotId)) {
            available = false;
            return;
        }
        loadListener = new RewardAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                // Cleared first so a later requestLoad can start a new load.
                loading = false;
                AdLog.d(TAG, "rewardAd load fail, code=" + code + ", msg=" + msg);
                // Unrequested loads only log. A pending show gets a failure callback; otherwise
                // the fallback manager is told.
                if (!loadRequested) return;
                if (showRequested) {
                    AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                } else {
                    AdHost.getInstance().getRewardFallback().onLoadFailed();
                }
            }

            @Override
            public void onLoadSuccess(RewardExpressAd ad) {
                loading = false;
                if (ad != null) {
                    AdLog.d(TAG, "rewardAd load success.");
                    // Kept even when loadRequested is false, so a later requestShow(true) shows
                    // it without a new load.
                    rewardAd = ad;
                    if (!loadRequested) return;
                    requestShow(showRequested);
                } else {
                    AdLog.d(TAG, "rewardAd load fail, no ad.");
                    if (!loadRequested) return;
                    if (showRequested) {
                        AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                    } else {
                        AdHost.getInstance().getRewardFallback().onLoadFailed();
                    }
                }
            }
        };
        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .setRewardAmount(1)
//                设置奖励物名称
                .setRewardName("激励视频")
                .build();

        rewardAdLoad = new RewardAdLoad.Builder()
                .setRewardAdLoadListener(loadListener)
                .setAdSlot(adSlot).build();

        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdLog.d(TAG, "rewardAd onAdClicked");
                callback.onAdClicked();
                AdTracker.getInstance().trackClick(activity, AdFormat.REWARD_VIDEO, slotId, null);
                // Only status "4" triggers this, and it becomes "3", so later clicks send nothing.
                if ("4".equals(adStatus)) {
                    adStatus = "3";
                    HTHandler.getInstance().send(43, 0L);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The ad is single use; the next show needs a fresh load.
                if (rewardAd != null) {
                    rewardAd.release();
                    rewardAd = null;
                }
                // Pairs with the increment in onAdImpression.
                HTMonitor.showingAds.getAndDecrement();
                HTMonitor.lastCloseTime = System.currentTimeMillis();
                HTMonitor.setAdShowing(false);
                // The caller's result depends on rewarded as set during this display.
                if (rewarded) {
                    if (showRequested) {
                        AdsListener.showRewardVideoComplete(Ads.rewardArgs);
                    }
                } else {
                    if (showRequested) {
                        AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                    }
                }
                callback.onAdClosed();
                // The show request is answered. Clears loadRequested and, with rewardAd now null,
                // starts a preload whose result is stored silently.
                showRequested = false;
                requestLoad(false);
            }

            // A null or "0" status stops here. A "3" status uses taskCoolDown, any other
            // uses taskDelay.
            private void applyStatus(String status) {
                adStatus = status;
                if (adStatus == null || adStatus.equals("0")) return;
                if (showRequested && AdConfigHolder.rewardOnImpression)
                    rewarded = true;
                if (!showRequested || rewarded) {
                    HTMonitor.lastReportTime = System.currentTimeMillis();
                    HTHandler.getInstance().send(43,
                            "3".equals(adStatus) ? AdConfigHolder.taskCoolDown
                                    : AdConfigHolder.taskDelay);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLog.d(TAG, "rewardAd onAdImpression");
                HTMonitor.showingAds.getAndIncrement();
                // Reset so a reward from the previous display does not carry over.
                rewarded = false;
                callback.onAdShow();
                HTMonitor.setAdShowing(true);
                AdTracker.getInstance().trackImpression(activity, AdFormat.REWARD_VIDEO, slotId, null, this::applyStatus);
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String errorMessage) {
                super.onAdImpressionFailed(errorCode, errorMessage);
                AdLog.d(TAG, "rewardAd onAdImpressionFailed");
                rewarded = false;
                if (showRequested) {
                    AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                }
                callback.onAdShowFailed();
                HTMonitor.setAdShowing(false);
            }

            @Override
            public void onAdSkip(int skipTime) {
                super.onAdSkip(skipTime);
                AdLog.d(TAG, "rewardAd onAdSkip");
            }

            @Override
            public void onMiniAppStarted() {
                super.onMiniAppStarted();
            }
        };

        statusListener = new RewardExpressAd.RewardAdStatusListener() {
            @Override
            public void onRewardAdOpened() {
                AdLog.d(TAG, "rewardAd onRewardAdOpened");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                AdLog.d(TAG, "rewardAd onRewarded");
                if (!rewarded) {
                    rewarded = true;
                }
            }

            @Override
            public void onRewardAdClosed() {
                AdLog.d(TAG, "rewardAd onRewardAdClosed");
            }

            @Override
            public void onVideoError(int errorCode) {
                AdLog.d(TAG, "rewardAd onVideoError");
            }
        };
        available = true;
    }
}
