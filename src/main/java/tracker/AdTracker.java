/*
 * Reports SDK events as GET requests to /track/event. The requests carry the event name, the ad
 * format, the slot and an extra value, on top of HttpManager's common parameters. Every public
 * method sends its event through track. Only impressions take a callback, which runs on an OkHttp
 * thread with the answer text or with null.
 */
package tracker;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.function.Consumer;

import app.ad.constant.AdEvents.AdFormat;
import http.HttpManager;
import http.RemoteConfigListener;
import util.AdLog;

/**
 * Reports the SDK's events to the backend (GET /track/event).
 */
public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The init event carries no ad type, slot or extra, so only the event name and the common
        // parameters are sent.
        track("init", null, null, null, null);
    }

    public void trackClick(Activity activity, AdFormat adType, String slotId, String extra) {
        track("click", adType, slotId, extra, null);
    }

    /**
     * The callback gets the backend's answer text, or null when the report failed.
     */
    public void trackImpression(Activity activity, AdFormat adType, String slotId, String extra, Consumer<String> callback) {
        track("impression", adType, slotId, extra, callback);
    }

    private void track(String event, AdFormat adType, String slotId, String extra, Consumer<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event);
        // A null type stays a null value, and HttpManager.get then drops the parameter.
        params.put("adType", adType != null ? adType.name() : null);
        params.put("slotId", slotId);
        params.put("extra", extra);
        HttpManager.getInstance().get("/track/event", params, new RemoteConfigListener() {
            @Override
            public void onSuccess(String text) {
                // Clicks and init pass no callback, so their answer is thrown away.
                if (callback != null) {
                    callback.accept(text);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed report is only logged; it is never retried.
                AdLog.log("track " + event + " fail: " + msg);
                if (callback != null) {
                    // null tells an impression's caller that the report failed, as opposed to a
                    // successful empty answer.
                    callback.accept(null);
                }
            }
        });
    }
}
