/*
 * Starts the SDK in the application process before any activity exists. It first sets the
 * game-controller flag and the Ads listener, then calls initSdk, registers an activity handler
 * through setup, calls initAdsDefault and starts a remote-config fetch. Every SDK callback and the
 * fetch completion append one line to the shared heard list. The example run polls that list to
 * learn when each asynchronous step has finished.
 */
package com.ht.adsdk.example;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adhandler.AdActivityHandler;
import app.ads.AdManager;

/**
 * The example's host app: starts the SDK the way a game does, and keeps what the game hears.
 */
public class ExampleApp extends Application {
    /**
     * Collections.synchronizedList makes each add and contains call atomic, whichever thread makes
     * it. The list is static, so it outlives an Application instance, which is why onCreate clears
     * it first.
     */
    public static final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onCreate() {
        super.onCreate();
        heard.clear();
        // The flag and the listener are assigned before initSdk runs, so both are in place from
        // the SDK's first call onward.
        Ads.hasGameController = true;
        Ads.listener = new AdsListener() {
            @Override
            public void onPause() {
                heard.add("game paused");
            }

            @Override
            public void onRewardVideoComplete(String args) {
                // The example run waits for "reward video complete: coins=100", the text this
                // produces when args carries the rewardArgs that MainActivity sets.
                heard.add("reward video complete: " + args);
            }

            @Override
            public void onRewardVideoFailure(String args) {
                heard.add("reward video failed: " + args);
            }
        };
        AdManager ads = AdManager.getInstance();
        ads.initSdk(this);
        ads.setup(this, new AdActivityHandler() {
            @Override
            public void onCreate(Activity activity) {
                Log.i("ExampleApp", "created " + activity.getLocalClassName());
            }

            @Override
            public void onStop(Activity activity) {
                Log.i("ExampleApp", "stopped " + activity.getLocalClassName());
            }
        });
        ads.initAdsDefault(this);
        // The callback only records a line; StartExample waits for "remote config fetched" before
        // it starts the CDN fetch or reads any config value.
        AdConfigHolder.fetchRemoteConfigDefault(this, () -> heard.add("remote config fetched"));
    }
}
