/*
 * Reward ad contract: pause and resume follow the host, and destroy releases it.
 */
package app.ad.callback;

public interface RewardAd {
    void destroy();

    void pause();

    void resume();
}
