/*
 * Contract for a dialog ad that can be paused, resumed, opened, closed and shown when ready.
 */
package app.ad.callback;

public interface DialogAd {
    void pause();

    void resume();

    void close();

    void destroy();

    boolean isReady();

    void show();

    void openAd();
}
