/*
 * Video ad contract; its only operation is releasing it with destroy.
 */
package app.ad.callback;

public interface VideoAd {
    void destroy();
}
