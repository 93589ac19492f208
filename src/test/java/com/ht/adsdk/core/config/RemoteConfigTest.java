package com.ht.adsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.ads.AdTestBase;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import util.AdNetworkUtil;

public class RemoteConfigTest extends AdTestBase {
    /**
     * The callback sets the flag, and settle runs the looper until it is set, failing after five
     * seconds if no callback comes.
     */
    private void fetch(boolean retry) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.fetchRemoteConfig(app, () -> done.set(true), retry);
        settle(done::get);
    }

    private void answerConfig(String json) {
        // The new body replaces the old one for every later fetch.
        answers.put("/track/getConfig", new MockResponse().setBody(json));
    }

    @Test
    public void remoteConfigIsAppliedAndPersisted() throws InterruptedException {
        // adExtraConfig is a JSON string nested inside the JSON, hence the escaped quotes.
        answerConfig("{\"KEY_REVIEWING\": false, \"KEY_SKIP_ANTI_ADDICT\": true, \"td\": 100, \"tcd\": 200, \"bannerRefreshSecond\": 60,"
                + " \"adExtraConfig\": \"{\\\"bannerUnitId\\\": \\\"b-x\\\", \\\"feedUnitId\\\": \\\"f-x\\\"}\"}");
        fetch(false);
        assertFalse(AdConfigHolder.reviewing);
        assertFalse(AdNetworkUtil.getBoolean(app, "KEY_REVIEWING", true));
        assertTrue(AdNetworkUtil.getBoolean(app, "KEY_SKIP_ANTI_ADDICT", false));
        // td maps to taskDelay and tcd to taskCoolDown.
        assertEquals(Long.valueOf(100), AdConfigHolder.taskDelay);
        assertEquals(Long.valueOf(200), AdConfigHolder.taskCoolDown);
        assertEquals(Integer.valueOf(60), AdConfigHolder.adConfig.getBannerRefreshSecond());
        // The main unit ids are overridden only in test mode.
        assertEquals("banner-001", AdConfigHolder.adConfig.getBannerUnitId());
        assertTrue(Arrays.asList(AdConfigHolder.collectAdUnitIds()).contains("f-x"));
        // isDev lets the fetch override the banner id; it is cleared straight after so later
        // fetches do not.
        AdConfigHolder.isDev = true;
        fetch(false);
        AdConfigHolder.isDev = false;
        assertEquals("b-x", AdConfigHolder.adConfig.getBannerUnitId());

        // Keys absent from a later config go back to their defaults.
        answerConfig("{\"KEY_REVIEWING\": false, \"adExtraConfig\": \"{}\"}");
        AdConfigHolder.adConfig.setNativeBannerWidth(300.0);
        fetch(false);
        // Absent keys return to 500 and 30, and the width set to 300 returns to the default.
        assertEquals(Long.valueOf(500), AdConfigHolder.taskDelay);
        assertEquals(Integer.valueOf(30), AdConfigHolder.adConfig.getBannerRefreshSecond());
        assertEquals(AdConfigHolder.adConfig.getDefaultWidth(), AdConfigHolder.adConfig.getNativeBannerWidth());
    }

    @Test
    public void failedFetchSetsReviewingOnlyWithRetry() throws InterruptedException {
        // A successful fetch first sets reviewing false.
        answerConfig("{\"KEY_REVIEWING\": false}");
        fetch(false);
        answers.put("/track/getConfig", new MockResponse().setResponseCode(500));
        // A 500 without retry keeps the previous value; with retry, reviewing becomes true and is
        // persisted.
        fetch(false);
        assertFalse(AdConfigHolder.reviewing);
        fetch(true);
        assertTrue(AdConfigHolder.reviewing);
        assertTrue(AdNetworkUtil.getBoolean(app, "KEY_REVIEWING", false));

        // The dev channel never asks, and still calls back.
        asked.clear();
        AdConfigHolder.channel = "dev";
        fetch(false);
        // This passes only because the callback still ran: fetch would otherwise fail in settle.
        assertFalse(wasAsked("/track/getConfig"));
    }

    @Test
    public void cdnConfigIsAppliedAndNon200KeepsIt() throws InterruptedException {
        // The path carries channel honor and htAppId 1001 from the meta-data.
        answers.put("/gmconfig/honor_1001.json", new MockResponse().setBody("{\"td\": 700}"));
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.updateRemoteConfigByCdn(app, () -> done.set(true));
        settle(done::get);
        assertEquals(Long.valueOf(700), AdConfigHolder.taskDelay);

        answers.remove("/gmconfig/honor_1001.json");
        done.set(false);
        AdConfigHolder.updateRemoteConfigByCdn(app, () -> done.set(true));
        settle(done::get);
        // Once the file is removed the CDN answers 404; the callback still runs and taskDelay
        // stays at 700.
        assertEquals(Long.valueOf(700), AdConfigHolder.taskDelay);
    }

    @Test
    public void changedCityIsCachedAndRefetchesTheConfig() throws Exception {
        // The zone service's host is this machine (surefire's hosts file and trust store).
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("src/test/resources/zone.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        MockWebServer zone = new MockWebServer();
        zone.useHttps(tls.getSocketFactory(), false);
        zone.start(InetAddress.getByName("127.0.0.1"), 443);
        try {
            answerConfig("{\"KEY_REVIEWING\": false}");
            // Beijing is cached while the zone serves Hangzhou, so updateCity stores the new city
            // and fetches the config again.
            AdNetworkUtil.putString(app, "KEY_CITY", "Beijing");
            zone.enqueue(new MockResponse().setBody("{\"data\": {\"city\": \"Hangzhou\"}}"));
            AdConfigHolder.updateCity(app, true);
            settle(() -> wasAsked("/track/getConfig"));
            assertEquals("Hangzhou", AdConfigHolder.city);
            assertEquals("Hangzhou", AdNetworkUtil.getString(app, "KEY_CITY", null));

            // The same city, or an empty one, asks nothing more.
            asked.clear();
            zone.enqueue(new MockResponse().setBody("{\"data\": {\"city\": \"Hangzhou\"}}"));
            zone.enqueue(new MockResponse().setBody("{\"data\": {\"city\": \"\"}}"));
            AdConfigHolder.updateCity(app, true);
            AdConfigHolder.updateCity(app, true);
            // Three zone requests in total: one from above and these two. The 300 ms sleep gives
            // time for any config fetch that would follow.
            settle(() -> zone.getRequestCount() == 3);
            Thread.sleep(300);
            assertFalse(wasAsked("/track/getConfig"));
            assertEquals("Hangzhou", AdNetworkUtil.getString(app, "KEY_CITY", null));
        } finally {
            // Shuts the zone server down even when an assertion fails, freeing port 443.
            zone.shutdown();
        }
    }
}
