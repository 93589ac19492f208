/*
 * Runs the game screen. Each lifecycle step is forwarded to the AdManager singleton right after
 * the framework's super call, and a centred button asks for a rewarded video. When the activity
 * ends, the SDK is told through destroyAds rather than a matching onDestroy hook.
 */
package com.ht.adsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ht.adsdk.ya.Ads;

import app.ads.AdManager;

/**
 * The game's main activity: forwards its lifecycle to the SDK and has a "Watch video" button.
 */
public class MainActivity extends Activity {
    public Button watchVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is forwarded before the content view is built, so the SDK sees the activity before
        // any of its views exist.
        AdManager.getInstance().onCreateActivity(this);
        watchVideo = new Button(this);
        watchVideo.setText("Watch video");
        watchVideo.setOnClickListener(v -> {
            // rewardArgs is assigned before requestShow so the reward callback can hand it back;
            // ExampleApp then records it as "reward video complete: coins=100".
            Ads.rewardArgs = "coins=100";
            // Passes requested=true. AdManager's load callback only preloaded the video with
            // requestLoad(false), so this click is what asks for it to be shown.
            AdManager.getInstance().getRewardVideoAd().requestShow(true);
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(watchVideo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyAds receives this activity, so the SDK can tell which instance is going away.
        AdManager.getInstance().destroyAds(this);
    }
}
