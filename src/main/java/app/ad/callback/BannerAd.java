package app.ad.callback;

public interface BannerAd {
    void show();

    void load();

    boolean checkReady();

    boolean isReady();

    void release2();

    void addToWindow();

    void destroy();
}
