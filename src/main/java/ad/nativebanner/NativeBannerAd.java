/*
 * Shows a small banner built from the SDK's picture-text express ad, behind the DialogAd
 * interface. The constructor works out the banner size and calls buildAdLoader, which creates the
 * load, interaction and dislike listeners and the loader, then marks the instance ready. show
 * records a load timestamp in HTMonitor and starts a load. On success the first returned ad
 * replaces the content of the AdHost banner container, which is then attached if needed and
 * resized. Clicks, closes and dislike picks call releaseAd, and impressions are reported to
 * AdTracker, which may lead to a task being sent through HTHandler.
 */
package ad.nativebanner;

import adhost.AdHost;

import loader.AdLoader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;
import com.ht.adsdk.AdResources;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;

import java.util.List;

import app.ad.callback.DialogAd;

import app.ad.constant.AdEvents.AdFormat;

import util.AdLog;
import util.DensityUtil;

import tracker.AdTracker;

/**
 * @Desc 原生小banner
 */
public class NativeBannerAd implements DialogAd {

    private static final String TAG = "HT_AD_" + NativeBannerAd.class.getSimpleName();

    private Activity activity;
    private AdFormat adType;
    private int width;
    private int height;
    private String slotId;
    private PictureTextExpressAd expressAd;
    /**
     * Set true only at the very end of buildAdLoader, so it stays false when slotId is empty; show
     * and destroy both check it.
     */
    private boolean ready;
    private PictureTextAdLoad adLoad;
    private PictureTextAdLoadListener loadListener;
    private AdListener adListener;
    private String sourceType;
    private DislikeItemClickListener dislikeListener;

    public NativeBannerAd(AdFormat adType, Activity activity, String slotId, Boolean fullWidth, Double mWidth, Double mHeight) {
        this.adType = adType;
        this.activity = activity;
        this.slotId = slotId;
        // In this branch the width is the shorter screen side in pixels, so a 1080x2400 display
        // gives 1080 in either rotation.
        if (AdConfigHolder.adConfig.getOrientation().equals(1) || fullWidth) {
            // 用屏幕中最小尺寸作为banner的宽
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            // The configured width is halved before the dp to px conversion, e.g. mWidth 640 is
            // passed as 320.
            width = DensityUtil.dp2px(this.activity, (float) (mWidth / 2));
        }
        // Height is halved and converted whichever width branch ran above.
        height = DensityUtil.dp2px(this.activity, (float) (mHeight / 2));
        buildAdLoader();
    }

    public final void buildAdLoader() {
        // With a null or empty slotId no listeners or loader are built and ready stays false, so
        // show does nothing.
        if (TextUtils.isEmpty(slotId)) {
            return;
        }

        loadListener = new PictureTextAdLoadListener() {
            @Override
            public void onAdLoaded(List<PictureTextExpressAd> adList) {
                if (adList != null && adList.size() > 0) {
                    AdLog.d(TAG, "nativeBanner load success.");
                    // Any earlier ad is released before being replaced, so repeated show calls
                    // hold only one ad.
                    if (expressAd != null) {
                        expressAd.release();
                    }
                    expressAd = adList.get(0);
                    // These listeners exist by now because show can only call loadAd after
                    // buildAdLoader has set ready.
                    expressAd.setAdListener(adListener);
                    expressAd.setDislikeClickListener(dislikeListener);

                    FrameLayout nativeBannerContainer = AdHost.getInstance().getBannerView(activity).findViewById(AdResources.IdRes.com_ht_adsdk_banner_container);
                    // Clearing first keeps a single ad view in the shared container.
                    nativeBannerContainer.removeAllViews();
                    nativeBannerContainer.setAlpha(AdConfigHolder.adConfig.getNativeBannerAlpha().floatValue());
                    nativeBannerContainer.addView(expressAd.getExpressAdView());

                    // 广告容器还没有父布局时挂载
                    if (AdHost.getInstance().getBannerView(activity).getParent() == null) {
                        AdHost.getInstance().getContainerController().attach();
                    }

                    // 适配banner容器尺寸
                    AdHost.getInstance().getBannerView(activity).getLayoutParams().width = width;
                    AdHost.getInstance().getBannerView(activity).getLayoutParams().height = height;
                    // 显示关闭按钮
                    AdHost.getInstance().getBannerView(activity).findViewById(AdResources.IdRes.com_ht_adsdk_banner_close).setVisibility(View.VISIBLE);
                } else {
                    AdLog.d(TAG, "加载广告失败，无广告填充");
                    // Moves the load time recorded by show back by 120000 ms, which is two
                    // minutes. The failure path does the same.
                    HTMonitor.bannerLoadTime = HTMonitor.bannerLoadTime - 2 * 60 * 1000;
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                AdLog.d(TAG, "nativeBanner load failed. code=" + code + ", msg=" + msg);
                HTMonitor.bannerLoadTime = HTMonitor.bannerLoadTime - 2 * 60 * 1000;
            }
        };

        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdLog.d(TAG, "nativeBanner click");
                // The click is tracked and then the banner is taken down, so one click removes it.
                AdTracker.getInstance().trackClick(activity, adType, slotId, null);
                releaseAd();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLog.d(TAG, "nativeBanner onAdClosed");
                releaseAd();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLog.d(TAG, "nativeBanner show");
                // handleSourceType is passed as the tracker's callback, and it stores the source
                // type that openAd later uses.
                AdTracker.getInstance().trackImpression(activity, adType, slotId, null, this::handleSourceType);
            }

            @Override
            public void onAdImpressionFailed(int errorCode, String errorMsg) {
                super.onAdImpressionFailed(errorCode, errorMsg);
                AdLog.d(TAG, "nativeBanner onAdRenderFailed");
            }

            @Override
            public void onAdSkip(int second) {
                super.onAdSkip(second);
            }

            private void handleSourceType(String s) {
                sourceType = s;
                // A null or "0" source type records no show time and sends no task.
                if (sourceType == null || sourceType.equals("0")) {
                    return;
                }
                HTMonitor.bannerShowTime = System.currentTimeMillis();
                // NATIVE_BANNER sends task 48 and any other format sends 49. Source type "3" uses
                // taskCoolDown and anything else uses taskDelay, e.g. NATIVE_BANNER with "3" sends
                // 48 with taskCoolDown.
                int task = AdFormat.NATIVE_BANNER.equals(adType) ? 48 : 49;
                HTHandler.getInstance().send(task, "3".equals(sourceType) ? AdConfigHolder.taskCoolDown : AdConfigHolder.taskDelay);
            }
        };

        dislikeListener = new DislikeItemClickListener() {

            @Override
            public void onShow() {
                // dislike按钮显示回调
            }

            @Override
            public void onCancel() {
                // dislike按钮取消回调
            }

            @Override
            public void onFeedItemClick(int position, @Nullable DislikeInfo dislikeInfo, @Nullable View dislikeView) {
                AdLog.d(TAG, "nativeBanner onFeedItemClick");
                // Choosing a dislike reason takes the banner down just as a close does.
                releaseAd();
            }
        };

        AdSlot adSlot = new AdSlot.Builder()
                .setSlotId(slotId)
                .build();

        adLoad = new PictureTextAdLoad.Builder()
                .setAdSlot(adSlot)
                .setPictureTextAdLoadListener(loadListener)
                .build();

        // Set last, so ready means the listeners and the loader all exist.
        ready = true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void close() {
        releaseAd();
    }

    @Override
    public void destroy() {
        // The activity is cleared before the ready check, so it happens even for an instance that
        // was never built.
        activity = null;
        if (!ready) {
            return;
        }
        // Unlike releaseAd, destroy does not restore the container.
        if (expressAd != null) {
            expressAd.release();
            expressAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show() {
        if (!ready) {
            return;
        }
        // 记录广告加载时间
        HTMonitor.bannerLoadTime = System.currentTimeMillis();
        adLoad.loadAd();
    }

    @Override
    public void openAd() {
        // sourceType is null until an impression callback has stored one.
        AdLoader.getInstance().openAd(activity, adType, sourceType);
    }

    public void releaseAd() {
        // 广告容器恢复
        AdHost.getInstance().getContainerController().restore();
        // 释放广告资源
        if (expressAd != null) {
            expressAd.release();
            expressAd = null;
        }
    }
}
