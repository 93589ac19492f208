/*
 * Base for an ad manager that holds one field per ad format, with first and second slots for
 * several of them, and passes app lifecycle calls on to whichever of them are set. setup has to
 * come first: it keeps the application and the activity handler, registers an activity tracker
 * built from the subclass's show and load callbacks, and pre-initializes Umeng. initAdsInternal
 * later loads the config and fully initializes Umeng. onStart starts a repeating timer that calls
 * the subclass's onTimerTick, and destroyAds destroys every ad that is set and stops that timer.
 * canShowAds decides on the SDK state and, for some channels, on network restriction.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.music.AdLifecycleManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

import app.ad.callback.AdDisplay;
import app.ad.callback.AdEventListener;
import app.ad.callback.AdLifecycle;
import app.ad.callback.AdView;
import app.ad.callback.BannerAd;
import app.ad.callback.DialogAd;
import app.ad.callback.FeedAd;
import app.ad.callback.PlayableAd;
import app.ad.callback.RewardAd;
import app.ad.callback.VideoAd;

import util.AdLog;
import util.AdNetworkUtil;
import util.AdSdkState;
import util.ChannelUtil;

import adhandler.AdActivityHandler;

import tracker.AdTracker;

public abstract class AdBase {
    /**
     * Registered in setup and unregistered in release; release removes only the instance held
     * here, so replacing it between the two calls leaves the earlier instance registered.
     */
    public ActivityLifecycleTracker lifecycleCallbacks;
    /**
     * Set in setup from ChannelUtil.isSupported for the application.
     */
    public boolean initialized;

    public static final String TAG = "HT_AD_" + AdBase.class.getSimpleName();
    public AdView rewardVideoAd;

    public BannerAd secondBannerAd;
    public BannerAd bannerAd;
    public PlayableAd openAd;
    public FeedAd secondFeedAd;
    public FeedAd feedAd;

    public RewardAd secondInterstitialAd;
    public RewardAd interstitialAd;
    public AdLifecycle drawAd;
    public DialogAd secondNativeBannerAd;
    public DialogAd nativeBannerAd;
    public VideoAd videoAd;
    public AdDisplay floatAd;
    public AdEventListener adEventListener;
    /**
     * Both are null until startTimer runs, and null again after stopTimer.
     */
    public Timer timer;
    public TimerTask timerTask;
    public Application application;
    public AdActivityHandler activityHandler;

    /**
     * Only passes the application to AdConfigHolder.loadMetaData; it reads no field, so it can run
     * before setup.
     */
    public void initSdk(Application application) {
        AdConfigHolder.loadMetaData(application);
    }

    /**
     * The first tick comes after 5 s, then one every 5 s (5 * 1000 ms). onTimerTick runs on the
     * Timer's own background thread, not the main thread. A running timer is stopped first.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                AdBase.this.onTimerTick();
            }
        };
        // 延迟多久后开始执行任务 间隔多久再执行任务
        timer.schedule(timerTask, 1000 * 5, 1000 * 5);
    }

    /**
     * Each ad is destroyed only if its field is set, and the fields keep their references
     * afterwards.
     */
    public void destroyAds(Activity activity) {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (this.secondBannerAd != null) {
            this.secondBannerAd.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
        if (this.secondFeedAd != null) {
            this.secondFeedAd.destroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        if (this.videoAd != null) {
            this.videoAd.destroy();
        }
        if (this.drawAd != null) {
            this.drawAd.destroy();
        }
        if (this.floatAd != null) {
            this.floatAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (this.secondInterstitialAd != null) {
            this.secondInterstitialAd.destroy();
        }
        if (openAd != null) {
            openAd.destroy();
        }
        if (this.adEventListener != null) {
            this.adEventListener.destroy();
        }
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
        if (this.secondNativeBannerAd != null) {
            this.secondNativeBannerAd.destroy();
        }
        // Stopping the timer here ends the onTimerTick calls once the ads are gone.
        this.stopTimer();
        AdLifecycleManager.getInstance().onDestroy();
    }

    /**
     * Cancels and clears both the task and the timer, so a second call, or a call before
     * startTimer, does nothing.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Subclasses decide what each tick does; it is called only while a timer from startTimer is
     * alive.
     */
    public abstract void onTimerTick();

    /**
     * setup calls each of these two factories once to build the ActivityLifecycleTracker.
     */
    public abstract ActivityLifecycleTracker.AdLoadCallback createLoadCallback();

    public abstract ActivityLifecycleTracker.AdShowCallback createShowCallback();

    public AdActivityHandler getActivityHandler() {
        return activityHandler;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public BannerAd getSecondBannerAd() {
        return secondBannerAd;
    }

    public FeedAd getFeedAd() {
        return feedAd;
    }

    public PlayableAd getOpenAd() {
        return openAd;
    }

    public AdLifecycle getDrawAd() {
        return drawAd;
    }

    public FeedAd getSecondFeedAd() {
        return secondFeedAd;
    }

    public DialogAd getSecondNativeBannerAd() {
        return secondNativeBannerAd;
    }

    public DialogAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    public RewardAd getInterstitialAd() {
        return interstitialAd;
    }

    public RewardAd getSecondInterstitialAd() {
        return secondInterstitialAd;
    }

    public AdDisplay getFloatAd() {
        return floatAd;
    }

    /**
     * Always reloads the config, passing mock through to AdConfigHolder.initConfig.
     */
    public void initAds(Context context, boolean mock) {
        initAdsInternal(context, mock, true);
    }

    /**
     * The same as initAds with mock set to false.
     */
    public void initAdsDefault(Context context) {
        initAds(context, false);
    }

    /**
     * Needs setup() first, because application is read here. Without reloadConfig, Umeng starts with
     * whatever app key and channel are already held.
     */
    public void initAdsInternal(Context context, boolean mock, boolean reloadConfig) {
        AdNetworkUtil.beforeInit(application.getApplicationContext());
        // Stamped before the config is loaded and Umeng starts.
        HTMonitor.initTime = System.currentTimeMillis();
        if (reloadConfig) {
            AdConfigHolder.initConfig(application.getApplicationContext(), mock);
        }
        //umeng
        UMConfigure.init(application.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        AdNetworkUtil.afterInit(application.getApplicationContext());
    }

    public void onStart(Activity activity) {
        // When ads are disabled nothing is marked and no timer starts, so onTimerTick never runs
        // for this start.
        if (!AdSdkState.isAdEnabled()) {
            return;
        }
        HTMonitor.markStart();
        startTimer();
        AdLifecycleManager.getInstance().onStart(activity);
    }

    /**
     * activityHandler may be null, and then the call is skipped.
     */
    public void onCreateActivity(Activity activity) {
        if (this.activityHandler != null) {
            this.activityHandler.onCreate(activity);
        }
    }

    /**
     * Only the interstitial, open and native banner ads are paused. Banner and feed ads keep
     * running.
     */
    public void onPause(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.pause();
        }
        if (secondInterstitialAd != null) {
            secondInterstitialAd.pause();
        }
        if (openAd != null) {
            openAd.pause();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.pause();
        }
        if (secondNativeBannerAd != null) {
            secondNativeBannerAd.pause();
        }
        AdLifecycleManager.getInstance().onPause();
    }

    /**
     * Resumes the same five ads that onPause pauses.
     */
    public void onResume(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.resume();
        }
        if (secondInterstitialAd != null) {
            secondInterstitialAd.resume();
        }
        if (openAd != null) {
            openAd.resume();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.resume();
        }
        if (secondNativeBannerAd != null) {
            secondNativeBannerAd.resume();
        }
        AdLifecycleManager.getInstance().onResume();
    }


    /**
     * Only passes the call on to activityHandler; nothing here stops the timer.
     */
    public void onStop(Activity activity) {
        if (this.activityHandler != null) {
            this.activityHandler.onStop(activity);
        }
    }


    public void setup(Application application, AdActivityHandler adActivityHandler) {
        this.application = application;
        this.activityHandler = adActivityHandler;
        // The tracker reads AdConfigHolder.mainClassName before initChannel runs, and both
        // subclass factories are called at this point.
        lifecycleCallbacks = new ActivityLifecycleTracker(AdConfigHolder.mainClassName, createShowCallback(), createLoadCallback());
        AdConfigHolder.initChannel(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AdTracker.getInstance().init(application);
        initialized = ChannelUtil.isSupported(application);
        // preInit uses the app key and the channel as they stand after initChannel;
        // initAdsInternal calls the full init later.
        UMConfigure.preInit(application.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.channel);
    }

    public Application getApplication() {
        return application;
    }

    public void release() {
        // Needs setup first, because application is null until then.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public boolean canShowAds() {
        if (!AdSdkState.isAdEnabled()) {
            return false;
        }
        // Network restriction blocks ads only for the channel "toutiao" or any channel starting
        // with "bytedance": a restricted "bytedance_x" returns false, while a restricted channel
        // with any other name returns true.
        if (AdNetworkUtil.isRestricted(application.getApplicationContext())) {
            if ("toutiao".equals(AdConfigHolder.channel) || AdConfigHolder.channel.startsWith("bytedance")) {
                AdLog.info(TAG, "ad not init, channel: " + AdConfigHolder.channel);
                return false;
            }
        }
        return true;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public boolean canLoadAd(Activity activity) {
        // Always allows loading here; a subclass may override it.
        return true;
    }

    public AdView getRewardVideoAd() {
        return rewardVideoAd;
    }
}
