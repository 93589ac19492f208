/*
 * Turns an ad event into a message for the shared handler. When the host reports the event type as
 * enabled, it posts message 27 with no delay, carrying the type under "adType", and pauses the
 * game if a game controller is present. The ready, closed and destroy callbacks do nothing.
 */
package ad.nativebanner;

import adhost.AdHost;

import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;

import app.ad.callback.AdEventListener;

public class AdEventDispatcher implements AdEventListener {
    @Override
    public void onAdEvent(Integer eventType) {
        if (!AdHost.getInstance().isAdTypeEnabled(eventType)) {
            return;
        }
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("adType", eventType);
        msg.setData(b);
        msg.what = 27;
        HTHandler.getInstance().post(msg, 0L);
        if (Ads.hasGameController) {
            // 暂停游戏
            Ads.pause();
        }
    }

    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void destroy() {

    }
}
