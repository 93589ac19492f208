/*
 * Manages one express banner ad for a single activity, showing it inside a banner view shared
 * through AdHost that is placed over the window's decor view. The constructor works out the size
 * and calls checkReady, whose setupAd builds the load listener, the ad listener, the layout params
 * and the slot; load then requests an ad for that slot. A successful load swaps the new express
 * view into the banner container and attaches the banner view if it has no parent. Clicks and
 * closes detach the view and release the ad. The static HTMonitor.bannerTime is stamped on load,
 * attach and detach, and moved back two minutes on each failed load.
 */
package ad.nativebanner;

import adhost.AdHost;

import loader.AdLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.adsdk.banner.api.BannerAdLoad;
import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.banner.BannerAdLoadListener;
import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.ht.adsdk.AdResources;
import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;

import app.ad.callback.BannerAd;

import app.ad.constant.AdEvents;

import util.AdLog;
import util.DensityUtil;

import tracker.AdTracker;

public class ExpressBannerAd implements BannerAd {
    public static final String TAG = "HT_AD_" + ExpressBannerAd.class.getSimpleName();

    public String slotId;
    public AdSlot adSlot;
    public String adUnitId;
    public FrameLayout.LayoutParams layoutParams;
    public BannerAdLoadListener loadListener;
    /**
     * True only after setupAd has finished with a non-empty slotId; load and destroy do nothing
     * while it is false.
     */
    public boolean slotValid;
    /**
     * Both are pixel sizes set by the constructor; adWidth also gives the slot width and, divided
     * by five, the slot height.
     */
    public int adHeight, adWidth;
    public Activity activity;
    public BannerExpressAd expressAd;
    public AdListener adListener;
    public AdEvents.AdFormat adType;

    @Override
    public void show() {
        // Showing goes through AdLoader with the current adUnitId, which reportEvent overwrites
        // with the tracker's result after each impression.
        AdLoader.getInstance().openAd(activity, adType, adUnitId);
    }

    @Override
    public void load() {
        if (!slotValid) {
            return;
        }
        AdLog.d(TAG, "loadBannerAd");
        // 记录加载广告时间
        HTMonitor.bannerTime = System.currentTimeMillis();
        new BannerAdLoad.Builder()
                .setAdSlot(adSlot)
                .setBannerAdLoadListener(loadListener)
                .build()
                .loadAd();
    }

    @Override
    public boolean checkReady() {
        // Rebuilds both listeners, the layout params and the slot on every call, so later loads
        // use the new listeners; the result only tells whether slotId was non-empty.
        setupAd();
        return slotValid;
    }

    @Override
    public boolean isReady() {
        return slotValid;
    }

    @Override
    public void removeFromWindow() {
        HTMonitor.bannerTime = System.currentTimeMillis();
        // The banner view is detached only when it has a parent; the same host view is fetched
        // again for each step.
        if (AdHost.getInstance().getBannerView(activity).getParent() != null) {
            ViewGroup parent = (ViewGroup) AdHost.getInstance().getBannerView(activity).getParent();
            parent.removeView(AdHost.getInstance().getBannerView(activity));
        }
        // The ad is released after detaching; the null check means a second call, for example from
        // both onAdClicked and destroy, skips this part.
        if (expressAd != null) {
            expressAd.release();
            expressAd = null;
        }
    }

    @Override
    public void addToWindow() {
        HTMonitor.bannerTime = System.currentTimeMillis();
        // Depends on layoutParams built by setupAd; the child index comes from the host's layer
        // config, which sets the banner's depth among the decor view's children.
        getRootView(activity).addView(AdHost.getInstance().getBannerView(activity), AdHost.getInstance().getLayerConfig().getBannerIndex(), layoutParams);
    }

    public final ViewGroup getRootView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public final void setupAd() {
        // TextUtils.isEmpty treats null like an empty string: either leaves slotValid false and
        // builds no listeners, so load returns at once.
        if (TextUtils.isEmpty(slotId)) {
            slotValid = false;
            return;
        }
        // banner 显示位置（顶部或底部）
        final String position = AdConfigHolder.adConfig.getBannerPos();
        loadListener = new BannerAdLoadListener() {
            @Override
            public void onFailed(String code, String msg) {
                AdLog.d(TAG, adType + " load failed, code=" + code + ", msg=" + msg);
                // 加载失败时将计时回拨两分钟
                HTMonitor.bannerTime -= 2 * 60 * 1000;
            }

            @Override
            public void onLoadSuccess(BannerExpressAd bannerExpressAd) {
                if (bannerExpressAd != null) {
                    AdLog.d(TAG, adType + " load success, adUnitId="
                            + slotId);
                    // The previous ad is released before it is replaced, so only the newest
                    // express ad is held.
                    if (expressAd != null) {
                        expressAd.release();
                    }

                    expressAd = bannerExpressAd;
                    expressAd.setAdListener(adListener);
                    FrameLayout bannerContainer = AdHost.getInstance().getBannerView(activity).findViewById(AdResources.IdRes.com_ht_adsdk_banner_container);
                    // The container is cleared so the new express view is its only child, and its
                    // alpha is set back to 1.
                    bannerContainer.removeAllViews();
                    bannerContainer.setAlpha(1.0f);
                    bannerContainer.addView(expressAd.getExpressAdView());
                    // The view is added only when it has no parent, because a view cannot be added
                    // to a second parent; after a click or close has detached it, this adds it
                    // again.
                    if (AdHost.getInstance().getBannerView(activity).getParent() == null) {
                        addToWindow();
                    }
                    // Width and height are written into the banner view's current layout params,
                    // which after addToWindow are the ones built in setupAd.
                    AdHost.getInstance().getBannerView(activity).getLayoutParams().width = adWidth;
                    AdHost.getInstance().getBannerView(activity).getLayoutParams().height = adHeight;
                    View close = AdHost.getInstance().getBannerView(activity).findViewById(AdResources.IdRes.com_ht_adsdk_banner_close);
                    close.setVisibility(View.GONE);
                } else {
                    AdLog.d(TAG, adType + " load fail, bannerExpressAd is null");
                    HTMonitor.bannerTime -= 2 * 60 * 1000;
                }
            }
        };
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdLog.d(TAG, adType + " click");
                // A click detaches the view and releases the ad before the click is tracked, so
                // the banner goes away on the first click.
                removeFromWindow();
                AdTracker.getInstance().trackClick(activity, adType, slotId, null);
            }

            @Override
            public void onAdClosed() {
                removeFromWindow();
            }

            /**
             * 广告被曝光时调用
             */
            @Override
            public void onAdImpression() {
                AdLog.d(TAG, adType + " show");

                // The tracker calls reportEvent back with a result string, and that string decides
                // the follow-up message.
                AdTracker.getInstance().trackImpression(activity, adType, slotId, null, this::reportEvent);

            }

            // Stores the result in adUnitId. For null or "0" nothing is sent. Otherwise reportTime
            // is stamped and message 44 (BANNER format) or 51 (any other format) is sent, with
            // taskCoolDown as the second argument when the result is "3" and taskDelay for any
            // other result.
            private void reportEvent(String event) {
                adUnitId = event;
                if (adUnitId != null && !adUnitId.equals("0")) {
                    HTMonitor.reportTime = System.currentTimeMillis();
                    HTHandler.getInstance().send(AdEvents.AdFormat.BANNER.equals(adType) ? 44 : 51, "3".equals(adUnitId) ? AdConfigHolder.taskCoolDown : AdConfigHolder.taskDelay);
                }
            }

        };

        // Built from adWidth and adHeight; the margin and gravity are added below.
        layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);

        int gravity;
        String align = AdConfigHolder.adConfig.getBannerAlign();
        // The margin is halved before the dp conversion, so a margin of 20 becomes 10 dp.
        Integer offset = AdConfigHolder.adConfig.getBannerMargin();
        if (align.equals(AdConfig.Align.LEFT.name())) {
            gravity = Gravity.START;
            if (offset > 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(activity, offset.floatValue() / 2.0F);
            }
        } else if (align.equals(AdConfig.Align.RIGHT.name())) {
            gravity = Gravity.END;
            if (offset > 0) {
                layoutParams.rightMargin = DensityUtil.dp2px(activity, offset.floatValue() / 2.0F);
            }
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
            if (offset > 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(activity, offset.floatValue() / 2.0F);
            } else {
                layoutParams.rightMargin = DensityUtil.dp2px(activity,
                        Math.abs(offset.floatValue()) / 2.0F);
            }
        }
        // Any position other than TOP puts the banner at the bottom.
        if (position.equals(AdConfig.MarginPosition.TOP.name())) {
            layoutParams.gravity = Gravity.TOP | gravity;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | gravity;
        }

        // The slot height comes from the width, not from adHeight: a width of 1080 px gives a
        // height of 216.
        adSlot = new AdSlot.Builder()
                .setWidth(adWidth)
                .setHeight(adWidth / 5)
                .setSlotId(slotId)
                .build();
        slotValid = true;
    }

    /**
     * The width is the screen's shorter side when orientation is 1 or isFullScreen is true;
     * otherwise it is half of width, taken as dp and converted to pixels. The height is always
     * half of height in dp, so a height of 100 gives 50 dp.
     */
    public ExpressBannerAd(AdEvents.AdFormat adType, Activity activity, String slotId, Boolean isFullScreen, Double width, Double height) {
        this.adType = adType;
        this.activity = activity;
        this.slotId = slotId;
        if (AdConfigHolder.adConfig.getOrientation().equals(1) || isFullScreen) {
            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            adWidth = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            adWidth = DensityUtil.dp2px(this.activity, width.floatValue() / 2.0F);
        }
        adHeight = DensityUtil.dp2px(this.activity, height.floatValue() / 2.0F);
        // Runs last, once the sizes are set, because setupAd reads adWidth and adHeight.
        checkReady();
    }

    /**
     * 回收 banner 广告
     */
    @Override
    public void destroy() {
        // activity is cleared before the slotValid check, so it is dropped even when no slot was
        // set up; the banner view is not detached here.
        activity = null;
        if (!slotValid) {
            return;
        }
        if (expressAd != null) {
            expressAd.release();
            expressAd = null;
        }
    }
}
