/*
 * Stand-in for the ad network SDK (com.hihonor.adsdk), which no registry serves: only the members
 * that the ad layer calls. Loads answer on the main looper with one plain "AD" view.
 */
package com.hihonor.adsdk.base.api.feed;

import android.view.View;

import com.hihonor.adsdk.base.api.banner.BannerExpressAd;
import com.hihonor.adsdk.base.bean.DislikeInfo;
import com.hihonor.adsdk.base.callback.DislikeItemClickListener;

/**
 * Shows like the banner ad, in its own colour; a long press is the dislike.
 */
public class PictureTextExpressAd extends BannerExpressAd {
    private DislikeItemClickListener dislikeListener;

    public PictureTextExpressAd() {
        color = 0xFF2E7D32;
    }

    public void setDislikeClickListener(DislikeItemClickListener listener) {
        dislikeListener = listener;
    }

    @Override
    public View getExpressAdView() {
        View view = super.getExpressAdView();
        view.setOnLongClickListener(v -> {
            dislikeListener.onFeedItemClick(0, new DislikeInfo(), v);
            return true;
        });
        return view;
    }
}
