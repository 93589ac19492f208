/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base.api.banner;

import android.app.ActivityThread;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hihonor.adsdk.base.callback.AdListener;

/**
 * The ad's view reports an impression when it is attached to a window and a click when tapped;
 * release() silences it.
 */
public class BannerExpressAd {
    protected int color = 0xFF1565C0;
    private AdListener listener;
    private TextView view;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new TextView(ActivityThread.currentApplication());
            view.setText("AD");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(color);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        return view;
    }

    public void release() {
        listener = null;
    }
}
