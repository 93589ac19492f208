/*
 * Checks how AdConfigHolder reads manifest meta-data and the rules of its getMeta helpers. It also
 * checks how initAdsDefault loads the packaged unit config together with cached values, and what
 * the unit-id collectors return. The expected values come from the example app's manifest and
 * packaged config. Later steps alter meta-data and statics directly and reload them.
 */
package com.ht.adsdk.core.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Bundle;

import org.junit.Test;

import app.ads.AdManager;
import app.ads.AdTestBase;
import util.AdNetworkUtil;

public class ConfigTest extends AdTestBase {
    @Test
    public void metaDataGivesTheSettings() {
        // These values were loaded at app start, before the test body runs.
        assertEquals(Long.valueOf(1001), AdConfigHolder.htAppId);
        assertEquals("honor", AdConfigHolder.channel);
        assertEquals("5001", AdConfigHolder.toutiaoAppId);
        assertEquals(Integer.valueOf(7), AdConfigHolder.companyCode);
        assertEquals("CENTER", AdConfigHolder.privacyPos);
        assertEquals("RIGHT", AdConfigHolder.privacyAlign);
        assertEquals(Integer.valueOf(20), AdConfigHolder.privacyMargin);
        assertTrue(AdConfigHolder.playMusic);
        assertFalse(AdConfigHolder.isDev);

        // This is the live meta-data Bundle, so removing keys changes what the next loadMetaData
        // reads.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : new String[]{"TT_APP_ID", "AT_APPKEY", "PRIVACY_POS", "PRIVACY_ALIGN", "PRIVACY_MARGIN", "PLAY_MUSIC"}) {
            meta.remove(key);
        }
        AdConfigHolder.loadMetaData(app);
        // Each removed key falls back to its default: "0", null, TOP, LEFT, 0 and false.
        assertEquals("0", AdConfigHolder.toutiaoAppId);
        assertNull(AdConfigHolder.adTimeAppKey);
        assertEquals("TOP", AdConfigHolder.privacyPos);
        assertEquals("LEFT", AdConfigHolder.privacyAlign);
        assertEquals(Integer.valueOf(0), AdConfigHolder.privacyMargin);
        assertFalse(AdConfigHolder.playMusic);

        meta.remove("HT_APP_ID");
        // HT_APP_ID is required, and its absence throws with this message.
        assertEquals("please set HT_APP_ID", assertThrows(RuntimeException.class, () -> AdConfigHolder.loadMetaData(app)).getMessage());
    }

    @Test
    public void metaValueRules() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "a1001");
        bundle.putString("bad", "a10x");
        bundle.putInt("zero", 0);
        // A value stored as "a1001" yields 1001, while "a10x" throws NumberFormatException.
        assertEquals(Long.valueOf(1001), AdConfigHolder.getMetaLong(bundle, "id", false));
        // A missing key gives 0 when the third argument is true, and throws when it is false.
        assertEquals(Long.valueOf(0), AdConfigHolder.getMetaLong(bundle, "none", true));
        assertThrows(RuntimeException.class, () -> AdConfigHolder.getMetaLong(bundle, "none", false));
        assertThrows(NumberFormatException.class, () -> AdConfigHolder.getMetaLong(bundle, "bad", false));
        // A stored 0 counts as missing.
        assertEquals(Integer.valueOf(0), AdConfigHolder.getMetaInt(bundle, "zero", true));
        assertThrows(RuntimeException.class, () -> AdConfigHolder.getMetaInt(bundle, "zero", false));
        // A missing string takes the given default; with a null default it throws.
        assertEquals("d", AdConfigHolder.getMetaString(bundle, "none", "d"));
        assertThrows(RuntimeException.class, () -> AdConfigHolder.getMetaString(bundle, "none", null));
    }

    @Test
    public void initAdsReadsThePackagedConfigAndTheCache() {
        // The example's channel reads the encrypted file; the placeholder channel the plain one.
        assertEquals("banner-001", AdConfigHolder.adConfig.getBannerUnitId());
        assertEquals(Double.valueOf(0.9), AdConfigHolder.adConfig.getNativeBannerAlpha());
        String deviceId = AdConfigHolder.deviceId;
        // The placeholder channel reads the plain file but yields the same unit ids as the
        // encrypted one.
        AdConfigHolder.channel = "CHANNEL_PLACEHOLDER";
        // Values cached before initAdsDefault are read back: city, oaid and reviewing directly,
        // and antiAddict as the inverse of KEY_SKIP_ANTI_ADDICT (true gives false).
        AdNetworkUtil.putString(app, "KEY_CITY", "Hangzhou");
        AdNetworkUtil.putString(app, "KEY_OAID", "oaid-1");
        AdNetworkUtil.putBoolean(app, "KEY_REVIEWING", false);
        AdNetworkUtil.putBoolean(app, "KEY_SKIP_ANTI_ADDICT", true);
        AdManager.getInstance().initAdsDefault(app);
        assertEquals("banner-001", AdConfigHolder.adConfig.getBannerUnitId());
        assertEquals(Double.valueOf(0.9), AdConfigHolder.adConfig.getNativeBannerAlpha());
        assertEquals("Hangzhou", AdConfigHolder.city);
        assertEquals("oaid-1", AdConfigHolder.oaid);
        assertFalse(AdConfigHolder.reviewing);
        assertFalse(AdConfigHolder.antiAddict);
        assertTrue(AdConfigHolder.active);
        // Re-initialising keeps the deviceId; imei is empty and versionCode is 3.
        assertEquals(deviceId, AdConfigHolder.deviceId);
        assertEquals("", AdConfigHolder.imei);
        assertEquals(Integer.valueOf(3), AdConfigHolder.versionCode);

        // Under another package the key is wrong: the AdConfig defaults stand.
        AdConfigHolder.channel = "honor";
        // Only the package name differs here, and with it the packaged config yields only AdConfig
        // defaults: no banner id and an alpha of 1.0.
        AdConfig config = AdConfigHolder.parseBaseConfig(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.other.game";
            }
        });
        assertNull(config.getBannerUnitId());
        assertEquals(Double.valueOf(1.0), config.getNativeBannerAlpha());
    }

    @Test
    public void unitIdListsSkipEmptyIds() {
        assertArrayEquals(new String[]{"insert-001", "reward-001"}, AdConfigHolder.collectAdIds());
        assertArrayEquals(new String[]{"banner-001", "banner-002"}, AdConfigHolder.collectBannerIds());
        assertArrayEquals(new String[]{"splash-001"}, AdConfigHolder.collectSplashIds());
        // The combined list keeps this order: banner, splash, insert, reward, native.
        assertArrayEquals(new String[]{"banner-001", "banner-002", "splash-001", "insert-001", "reward-001", "native-001"},
                AdConfigHolder.collectAdUnitIds());
    }
}
