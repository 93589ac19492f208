/*
 * Besides events, it carries ready, closed and destroy calls. AdHost.isAdTypeEnabled accepts the
 * same ordinal range, 0 to 2.
 */
package app.ad.callback;

/**
 * Receives ad events; an event type is an AdFormat ordinal.
 */
public interface AdEventListener {
    void onAdEvent(Integer eventType);

    void onAdReady();

    void onAdClosed();

    void destroy();
}
