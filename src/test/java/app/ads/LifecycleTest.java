/*
 * Covers AdManager setup and the activity lifecycle: the sub-channel read from the APK's zip
 * comment, the init report, the banner made on launch, the timer, audio focus and game handler
 * across start to destroy, and the VPN gate in canShowAds. handler records which AdActivityHandler
 * callbacks the manager forwards. The tests drive the AdManager singleton directly and call
 * release() before each new setup, so call order matters.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.example.MainActivity;
import com.ht.adsdk.manager.handler.HTHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ad.nativebanner.ExpressBannerAd;
import adhandler.AdActivityHandler;
import okhttp3.mockwebserver.MockResponse;

public class LifecycleTest extends AdTestBase {
    private final List<String> handled = new ArrayList<>();
    /**
     * Only onCreate and onStop are overridden, so handled records just those two callbacks.
     */
    private final AdActivityHandler handler = new AdActivityHandler() {
        @Override
        public void onCreate(Activity activity) {
            handled.add("create");
        }

        @Override
        public void onStop(Activity activity) {
            handled.add("stop");
        }
    };

    /**
     * Writes a temporary zip holding one empty classes.dex entry and the given archive comment,
     * which setup reads as the sub-channel when sourceDir points at it; a null comment leaves the
     * archive without one.
     */
    private String apk(String comment) throws IOException {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment(comment);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
        }
        return apk.getPath();
    }

    @Test
    public void setupReadsTheSubChannelAndFollowsTheActivities() throws Exception {
        AdManager ads = AdManager.getInstance();
        app.getApplicationInfo().sourceDir = apk("toutiao_sub7");
        // Each pair is the channel before setup and the channel expected after. juliang and
        // kuaishou_a are replaced by the APK comment toutiao_sub7, while honor stays honor.
        String[][] channels = {{"juliang", "toutiao_sub7"}, {"kuaishou_a", "toutiao_sub7"}, {"honor", "honor"}};
        for (String[] channel : channels) {
            // release() comes before each setup so that setup runs again instead of being skipped.
            ads.release();
            AdConfigHolder.channel = channel[0];
            ads.setup(app, handler);
            assertEquals(channel[1], AdConfigHolder.channel);
        }
        // An APK without a sub-channel keeps the manifest's channel.
        app.getApplicationInfo().sourceDir = apk(null);
        AdConfigHolder.channel = "toutiao";
        AdConfigHolder.initChannel(app);
        assertEquals("toutiao", AdConfigHolder.channel);
        assertTrue(ads.initialized);
        settle(() -> wasAsked("event=init"));
        // The analytics pre-init logged the channel left by the last loop pass, honor.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(log -> log.msg.equals("preInit appKey=example-umeng-key, channel=honor")));

        // The banner is nulled so the launch shows whether the lifecycle creates one; after
        // release() the next launch creates none.
        ads.bannerAd = null;
        MainActivity activity = launch();
        assertSame(activity, ActivityLifecycleTracker.getCurrentActivity());
        assertNotNull(ads.getBannerAd());
        ads.release();
        ads.bannerAd = null;
        launch();
        assertNull(ads.getBannerAd());
    }

    @Test
    public void lifecycleRunsTheTimerTheMusicAndTheGameHandler() {
        AdManager ads = AdManager.getInstance();
        ads.activityHandler = handler;
        // Impressions schedule no banner reload here.
        answers.put("/track/event", new MockResponse().setBody("0"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(List.of("create"), handled);
        // onStart started the timer.
        assertNotNull(ads.timer);
        // A second start stops the first timer.
        TimerTask first = ads.timerTask;
        ads.onStart(controller.get());
        // TimerTask.cancel() returns false for a task already cancelled, showing the second
        // onStart cancelled the first task.
        assertFalse(first.cancel());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting requested audio focus.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());

        // The banner reloads once bannerRefreshSecond (30 s) has passed, and not while an ad shows.
        HTMonitor.bannerTime = System.currentTimeMillis() - 10_000;
        ads.onTimerTick();
        assertFalse(HTHandler.getInstance().hasMessages(44));
        HTMonitor.bannerTime = System.currentTimeMillis() - 31_000;
        // 31 s has passed, but a showing ad still blocks the reload; clearing adShowing lets the
        // next tick queue message 44.
        HTMonitor.adShowing = true;
        ads.onTimerTick();
        assertFalse(HTHandler.getInstance().hasMessages(44));
        HTMonitor.adShowing = false;
        ads.onTimerTick();
        assertTrue(HTHandler.getInstance().hasMessages(44));
        idle();
        // Running message 44 reset bannerTime to now, within 1 s.
        assertTrue(System.currentTimeMillis() - HTMonitor.bannerTime < 1000);

        controller.pause();
        // Pausing abandoned the audio focus.
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
        controller.stop().destroy();
        assertEquals(List.of("create", "stop"), handled);
        // Stop and destroy nulled the timer and cleared the banner's activity, and the game
        // handler heard onStop.
        assertNull(ads.timer);
        assertNull(((ExpressBannerAd) ads.getBannerAd()).activity);

        // With ads disabled, no timer starts.
        AdConfigHolder.reviewingAdsHidden = true;
        // With reviewingAdsHidden set, onStart starts no timer.
        ads.onStart(controller.get());
        assertNull(ads.timer);
    }

    @Test
    public void vpnBlocksAdsOnBytedanceChannelsOnly() {
        AdManager ads = AdManager.getInstance();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        AdConfigHolder.channel = "toutiao";
        assertTrue(ads.canShowAds());
        // The active network now reports VPN transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        // Under VPN, toutiao and bytedance_2 are blocked while honor is allowed;
        // reviewingAdsHidden blocks regardless of channel.
        assertFalse(ads.canShowAds());
        AdConfigHolder.channel = "bytedance_2";
        assertFalse(ads.canShowAds());
        AdConfigHolder.channel = "honor";
        assertTrue(ads.canShowAds());
        assertTrue(ads.canLoadAd(null));
        AdConfigHolder.reviewingAdsHidden = true;
        assertFalse(ads.canShowAds());
    }
}
