/*
 * A single handler bound to the main looper turns delayed integer messages into ad actions. Any
 * thread may call send or post, and handleMessage always runs on the UI thread. Each branch reads
 * the ad from AdManager when the message fires, not when it was queued. A message for an ad
 * AdManager does not hold is dropped silently.
 */
package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ad.constant.AdEvents.AdFormat;
import app.ads.ActivityLifecycleTracker;
import app.ads.AdManager;
import loader.AdLoader;

/**
 * Runs the SDK's delayed tasks on the main thread: 27 opens the ad of an event's type, 43 loads the
 * reward video, 44 shows the banner, 48 opens the native banner.
 */
public class HTHandler extends Handler {
    private static final HTHandler INSTANCE = new HTHandler();

    private HTHandler() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // queued the message.
        super(Looper.getMainLooper());
    }

    public static HTHandler getInstance() {
        return INSTANCE;
    }

    public void send(int what, long delay) {
        sendEmptyMessageDelayed(what, delay);
    }

    public void post(Message msg, long delay) {
        sendMessageDelayed(msg, delay);
    }

    @Override
    public void handleMessage(Message msg) {
        AdManager ads = AdManager.getInstance();
        // The ad is fetched when the message fires, so a message queued before an ad was set still
        // acts on the current ad.
        if (msg.what == 27) {
            // adType is read from the message bundle as an AdFormat ordinal; a bundle without it
            // reads 0, the first AdFormat.
            AdLoader.getInstance().openAd(ActivityLifecycleTracker.getCurrentActivity(),
                    AdFormat.values()[msg.getData().getInt("adType")], null);
        } else if (msg.what == 43 && ads.getRewardVideoAd() != null) {
            ads.getRewardVideoAd().load();
        } else if (msg.what == 44 && ads.getBannerAd() != null) {
            ads.getBannerAd().show();
        } else if (msg.what == 48 && ads.getNativeBannerAd() != null) {
            ads.getNativeBannerAd().openAd();
        }
    }
}
