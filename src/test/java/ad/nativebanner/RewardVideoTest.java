/*
 * Exercises the reward video ad on Robolectric: the ad preloaded by the example activity,
 * RewardVideoAd instances built by hand, and SDK callbacks fired directly through the private
 * adListener field. Outcomes are read from two places. The events list is filled in order by
 * gameListener, and ExampleApp.heard collects the reward result strings. A reload shows up as
 * message 43 on HTHandler, so a step that expects none must first remove any pending 43. Among the
 * statics these tests set, AdTestBase resets only reviewingAdsHidden; Ads.rewardArgs and reviewing
 * are assigned by the tests that depend on them.
 */
package ad.nativebanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.hihonor.adsdk.base.callback.AdListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.example.ExampleApp;
import com.ht.adsdk.example.MainActivity;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.callback.AdView;
import app.ads.AdManager;
import app.ads.AdTestBase;
import listener.AdListener2;
import okhttp3.mockwebserver.MockResponse;

public class RewardVideoTest extends AdTestBase {
    /**
     * Holds gameListener callbacks in arrival order, so assertions compare whole sequences,
     * including clicks fired straight at the SDK listener.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only records; it is registered on AdManager through setListener or passed to each
     * RewardVideoAd constructor, while the reward result strings arrive in ExampleApp.heard by
     * another route.
     */
    private final AdListener2 gameListener = new AdListener2() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdShowFailed() {
            events.add("show failed");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    /**
     * Reads RewardVideoAd's private adListener by reflection, so a test can play the SDK's
     * impression, close and click callbacks without a real video. If the field is renamed,
     * getDeclaredField throws NoSuchFieldException, which is passed up the throws clause. If ad is
     * not a RewardVideoAd, get throws IllegalArgumentException.
     */
    private static AdListener adListenerOf(AdView ad) throws ReflectiveOperationException {
        Field field = RewardVideoAd.class.getDeclaredField("adListener");
        field.setAccessible(true);
        return (AdListener) field.get(ad);
    }

    @Test
    public void rewardVideoShowsOnRequestAndRewardsTheGame() {
        // launch idles the main looper, so the preload started at launch has already run.
        MainActivity activity = launch();
        AdManager.getInstance().setListener(gameListener);
        AdView reward = AdManager.getInstance().getRewardVideoAd();
        assertFalse(reward.isShowRequested());
        assertFalse(reward.isRewarded());
        // The preloaded video plays at once.
        activity.watchVideo.performClick();
        // No toast here, because a held preload shows at once; the fresh ad below toasts first.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A preload asked for while the reload after the close is in flight shows nothing more.
        new Handler(Looper.getMainLooper()).post(() -> reward.requestLoad(true));
        idle();
        assertEquals(List.of("reward video complete: coins=100"), ExampleApp.heard);
        assertEquals(List.of("show", "closed"), events);
        assertFalse(reward.isShowRequested());
        assertTrue(reward.isRewarded());
        // Both monitor values are back at rest after the close.
        assertEquals(0, HTMonitor.showingAds.get());
        assertFalse(HTMonitor.adShowing);

        // None held: a toast, a load, then the video.
        RewardVideoAd fresh = new RewardVideoAd(activity, "reward-2", gameListener);
        Ads.rewardArgs = "gems=5";
        fresh.requestShow(true);
        // The toast is raised inside requestShow itself, before any load; idle() then runs the
        // load and the show.
        assertEquals("广告加载中，请稍后", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(ExampleApp.heard.contains("reward video complete: gems=5"));

        // With ads disabled, a requested show completes at once.
        AdConfigHolder.reviewingAdsHidden = true;
        Ads.rewardArgs = "gold=1";
        new RewardVideoAd(activity, "reward-3", gameListener).requestShow(true);
        assertTrue(ExampleApp.heard.contains("reward video complete: gold=1"));
    }

    @Test
    public void failuresGoToTheGameOrToTheFallback() throws ReflectiveOperationException {
        MainActivity activity = launch();
        Ads.rewardArgs = "gems=5";
        // Closed without a reward.
        RewardVideoAd unrewarded = new RewardVideoAd(activity, "reward-4", gameListener);
        // A show is requested, then an impression and a close are fired with no reward callback in
        // between, so the game hears the failure text carrying Ads.rewardArgs.
        unrewarded.requestShow(true);
        adListenerOf(unrewarded).onAdImpression();
        adListenerOf(unrewarded).onAdClosed();
        assertFalse(unrewarded.isRewarded());
        assertTrue(ExampleApp.heard.contains("reward video failed: gems=5"));

        // A failed load with a pending show fails the show; without one, the fallback retries.
        ExampleApp.heard.clear();
        new RewardVideoAd(activity, "nofill-5", gameListener).requestShow(true);
        idle();
        assertEquals(List.of("reward video failed: gems=5"), ExampleApp.heard);
        // The pending show took the failure, so no retry (task 43) is queued.
        assertFalse(HTHandler.getInstance().hasMessages(43));
        new RewardVideoAd(activity, "nofill-6", gameListener).requestLoad(true);
        idle();
        // Without a requested show, the same kind of failure queues task 43 instead.
        assertTrue(HTHandler.getInstance().hasMessages(43));
        // An unrequested load only logs.
        HTHandler.getInstance().removeMessages(43);
        new RewardVideoAd(activity, "nofill-7", gameListener).requestLoad(false);
        idle();
        assertFalse(HTHandler.getInstance().hasMessages(43));
        // heard still holds only the failure asserted above; neither requestLoad call added a
        // result.
        assertEquals(1, ExampleApp.heard.size());
    }

    @Test
    public void reportsAndClicksScheduleTheReload() throws Exception {
        // Answered once the video has played through.
        answers.put("/track/event", new MockResponse().setBody("4").setBodyDelay(500, TimeUnit.MILLISECONDS));
        MainActivity activity = launch();
        AdManager.getInstance().setListener(gameListener);
        activity.watchVideo.performClick();
        idle();
        // The impression's report, after the reward, schedules task 43.
        settle(() -> HTHandler.getInstance().hasMessages(43));
        HTHandler.getInstance().removeMessages(43);
        // A click under status "4" reports and schedules it once; the status becomes "3".
        AdListener listener = adListenerOf(AdManager.getInstance().getRewardVideoAd());
        listener.onAdClicked();
        // The first click queues task 43 synchronously; settle then waits for its report, whose
        // path must carry both event=click and REWARD_VIDEO.
        assertTrue(HTHandler.getInstance().hasMessages(43));
        settle(() -> wasAsked("event=click", "REWARD_VIDEO"));
        HTHandler.getInstance().removeMessages(43);
        listener.onAdClicked();
        // Under status "3" a second click schedules nothing, yet gameListener still hears it,
        // giving two clicks in events.
        assertFalse(HTHandler.getInstance().hasMessages(43));
        assertEquals(List.of("show", "closed", "click", "click"), events);

        // Task 43 loads through AdLoader; out of review the loaded video shows itself, and its
        // report schedules task 43 again, with no result for the game.
        AdConfigHolder.reviewing = false;
        ExampleApp.heard.clear();
        RewardVideoAd auto = new RewardVideoAd(activity, "reward-8", gameListener);
        // Swaps the manager's held ad, so task 43 acts on auto rather than the preloaded one.
        AdManager.getInstance().rewardVideoAd = auto;
        HTHandler.getInstance().send(43, 0L);
        idle();
        // The trailing show and closed entries come from auto, which was given gameListener.
        assertEquals(List.of("show", "closed", "click", "click", "show", "closed"), events);
        settle(() -> HTHandler.getInstance().hasMessages(43));
        // A self-shown video gives the game no result string.
        assertTrue(ExampleApp.heard.isEmpty());
    }
}
