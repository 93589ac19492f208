/*
 * Contract for a loadable, showable ad. It offers the requestLoad, requestShow and setListener
 * operations that AdManager and MainActivity call on the reward video.
 */
package app.ad.callback;

import listener.AdListener2;

public interface AdView {
    void load();

    void showLoadingToast();

    boolean isRewarded();

    boolean isShowRequested();

    void requestLoad(boolean requested);

    void hide();

    void requestShow(boolean requested);

    void setListener(AdListener2 callback);

    boolean isAvailable();

    void destroy();
}
