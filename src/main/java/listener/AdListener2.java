/*
 * Callbacks for the reward video's display: shown, failed to show, clicked and closed.
 */
package listener;

/**
 * What the game hears of the reward video.
 */
public interface AdListener2 {
    void onAdShow();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();
}
