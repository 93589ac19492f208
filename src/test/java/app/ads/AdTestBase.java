/*
 * Base for the Robolectric tests. Before each test it waits for the example app's own start fetch,
 * then starts a MockWebServer and points the SDK at it. The server's dispatcher answers from the
 * answers map by encoded path and appends each full request path, query included, to asked. Tests
 * set answers, use launch and idle to run the main looper, use settle to wait for work finished on
 * other threads, and check requests with wasAsked. After each test, the manager's timer is stopped
 * and the server shut down.
 */
package app.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.example.ExampleApp;
import com.ht.adsdk.example.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The example host app has started the SDK; the backend is a MockWebServer answering by path
 * (404 where no answer is set) and keeping the paths it was asked.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * JUnit builds a new instance per test, so each test gets its own server, answers and asked.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections are used because the dispatcher runs on server threads while the test
     * thread writes answers and reads asked.
     */
    protected final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    protected final List<String> asked = new CopyOnWriteArrayList<>();
    protected Application app;

    @Before
    public void startBackend() throws IOException, InterruptedException {
        // The app's own fetch at start (no backend there) has called back.
        settle(() -> ExampleApp.heard.contains("remote config fetched"));
        app = RuntimeEnvironment.getApplication();
        // Default answer for reports; a test overrides it by putting its own answer before it
        // triggers reports.
        answers.put("/track/event", new MockResponse().setBody("1"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // Lookup uses the path without its query, while asked keeps getPath() with the
                // query. So /track/event?event=click&… is answered from "/track/event" but is
                // logged in full for wasAsked.
                return answers.getOrDefault(request.getRequestUrl().encodedPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // This must be set before launch so the SDK's calls reach this server.
        AdConfigHolder.serverUrl = "http://127.0.0.1:" + server.getPort();
        AdConfigHolder.reviewingAdsHidden = false;
        HTMonitor.adShowing = false;
        ExampleApp.heard.clear();
    }

    @After
    public void stopBackend() throws IOException {
        AdManager.getInstance().stopTimer();
        server.shutdown();
    }

    protected MainActivity launch() {
        // setup() drives the activity through create, start and resume; idle() then runs what
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now, without advancing the clock, so delayed
        // messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until the condition holds; fails after five seconds.
    protected static void settle(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a true condition returns at once;
        // otherwise there are up to 100 rounds of 50 ms sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    // True once one request's path held all the parts.
    protected boolean wasAsked(String... parts) {
        // All parts must be found in one recorded path. For example, wasAsked("event=click",
        // "REWARD_VIDEO") does not match when the two appear in different requests.
        return asked.stream().anyMatch(path -> Arrays.stream(parts).allMatch(path::contains));
    }
}
