/*
 * Contract for a banner that loads, shows, and joins or leaves the window.
 */
package app.ad.callback;

public interface BannerAd {
    void show();

    void load();

    boolean checkReady();

    boolean isReady();

    void removeFromWindow();

    void addToWindow();

    void destroy();
}
