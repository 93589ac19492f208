/*
 * Drives the example app under Robolectric from start to end. A local BackendServer starts on the
 * manifest's port before the class runs, and MainActivity is built and taken through create, start
 * and resume. Each asynchronous step is awaited with settle, which pumps the main looper until
 * ExampleApp.heard holds the expected line. After the remote and CDN configs apply, it checks that
 * the banner and the privacy float sit on the window's decor view. It then clicks the video
 * button, waits for the reward line, and prints what the game heard and what the backend received.
 */
package com.ht.adsdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.core.config.AdConfigHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import adhost.AdHost;
import backend.BackendServer;

/**
 * The start: runs the example host app under Robolectric against the backend stand-in, presses
 * "Watch video" and prints what the SDK did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static BackendServer backend;

    // Before the app starts: the port of HT_SERVER_URL in example/AndroidManifest.xml.
    @BeforeClass
    public static void startBackend() throws IOException {
        // Requests are answered from files under stubs/backend. The server is held in a static
        // field so the class-level stopBackend can reach it after all tests.
        backend = new BackendServer(18080, new File("stubs/backend"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws InterruptedException {
        // setup() runs create, start and resume, so the activity-lifecycle callbacks the SDK
        // registered have already fired when the checks begin.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle("remote config fetched");
        // The CDN fetch starts only after the remote fetch has completed, so the two updates to
        // AdConfigHolder happen one after the other.
        AdConfigHolder.updateRemoteConfigByCdn(activity, () -> ExampleApp.heard.add("CDN config fetched"));
        settle("CDN config fetched");
        System.out.println("remote config applied: reviewing=" + AdConfigHolder.reviewing + ", td=" + AdConfigHolder.taskDelay
                + ", tcd=" + AdConfigHolder.taskCoolDown + ", bannerRefreshSecond=" + AdConfigHolder.adConfig.getBannerRefreshSecond());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View banner = AdHost.getInstance().getBannerView(activity);
        // getBannerView returns the view AdHost cached for this same activity. Its parent being
        // the decor view shows it was added straight to the window, not to the FrameLayout set by
        // setContentView.
        assertEquals(decor, banner.getParent());
        System.out.println("banner attached to the main activity's window: gravity=0x"
                + Integer.toHexString(((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity)
                + ", " + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height + " px");
        // The privacy float is looked up by its view tag, not by an id.
        View privacy = decor.findViewWithTag("shiling");
        assertNotNull(privacy);
        System.out.println("privacy float on screen: gravity=0x"
                + Integer.toHexString(((FrameLayout.LayoutParams) privacy.getLayoutParams()).gravity)
                + ", translationY=" + privacy.getTranslationY());

        activity.watchVideo.performClick();
        settle("reward video complete: coins=100");
        System.out.println("the game heard: " + ExampleApp.heard);
        System.out.println("the backend received: " + backend.requests);
        // taskDelay must equal 2000 once both configs have been applied.
        assertEquals(Long.valueOf(2000), AdConfigHolder.taskDelay);
        // Runs the rest of the lifecycle, so MainActivity forwards onPause and onStop to AdManager
        // and ends with destroyAds.
        controller.pause().stop().destroy();
    }

    // Runs the main looper until the game has heard what it waits for, or five seconds passed.
    private static void settle(String awaited) throws InterruptedException {
        // 100 rounds of a 50 ms sleep make the five seconds. idle runs whatever the main looper
        // has queued, and the sleep gives work on other threads time to post its results.
        for (int i = 0; i < 100 && !ExampleApp.heard.contains(awaited); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The awaited text doubles as the failure message, so a timeout names the step that never
        // arrived.
        assertTrue(awaited, ExampleApp.heard.contains(awaited));
    }
}
