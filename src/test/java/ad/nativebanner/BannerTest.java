/*
 * Robolectric tests of the express and native banners attached to the activity's decor view. They
 * check the attach, the layout from AdConfig, a click detaching the view, and destroy. Each test
 * starts from launch(), which AdTestBase provides, and uses AdHost's shared banner view. The tests
 * drive the main looper with idle and wait for background reports with settle. Rows of expected
 * values trace how align, margin and position become gravity and margins. No-fill slot ids check
 * that a failed load moves HTMonitor's banner clocks back two minutes.
 */
package ad.nativebanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.AdResources;
import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.example.MainActivity;
import com.ht.adsdk.manager.handler.HTHandler;

import org.junit.Test;

import adhost.AdHost;
import app.ad.callback.DialogAd;
import app.ad.constant.AdEvents.AdFormat;
import app.ads.AdManager;
import app.ads.AdTestBase;

public class BannerTest extends AdTestBase {
    @Test
    public void expressBannerLoadsAttachesAndReleasesOnClick() throws InterruptedException {
        // Launching the activity also creates the ads that AdManager holds, and the first banner
        // is attached from that start.
        MainActivity activity = launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View banner = AdHost.getInstance().getBannerView(activity);
        ViewGroup container = banner.findViewById(AdResources.IdRes.com_ht_adsdk_banner_container);
        // Attached straight to the decor view, not to the activity's content view.
        assertSame(decor, banner.getParent());
        // Above the activity's content.
        assertTrue(decor.indexOfChild(banner) > 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // With no banner settings in the launch config, the banner sits at the bottom centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Orientation 1: the shorter screen side; the height is half the configured 100, as dp.
        assertEquals(320, params.width);
        assertEquals(50, params.height);
        // The express banner hides the close control; the native banner shows it.
        assertEquals(View.GONE, banner.findViewById(AdResources.IdRes.com_ht_adsdk_banner_close).getVisibility());
        // The impression's report schedules the banner's reload.
        settle(() -> HTHandler.getInstance().hasMessages(44));

        // Clicking the rendered ad detaches the whole banner at once, and the click report follows
        // asynchronously.
        container.getChildAt(0).performClick();
        assertNull(banner.getParent());
        settle(() -> wasAsked("event=click", "adType=BANNER"));
        // show puts the same view back on the decor view once the main looper has run.
        AdManager.getInstance().getBannerAd().show();
        idle();
        assertSame(decor, banner.getParent());

        // A failed load moves bannerTime back two minutes; an empty slot id loads nothing.
        ExpressBannerAd noFill = new ExpressBannerAd(AdFormat.BANNER, activity, "nofill-1", true, 640.0, 100.0);
        noFill.load();
        // The time that load set is read before idle() lets the failure callback run.
        long loadTime = HTMonitor.bannerTime;
        idle();
        // After the no-fill callback, the stored time is exactly 120000 ms earlier.
        assertEquals(loadTime - 120_000, HTMonitor.bannerTime);
        ExpressBannerAd noSlot = new ExpressBannerAd(AdFormat.BANNER, activity, "", true, 640.0, 100.0);
        noSlot.load();
        // An empty slot id never becomes ready and leaves bannerTime where the failed load put it.
        assertFalse(noSlot.isReady());
        assertEquals(loadTime - 120_000, HTMonitor.bannerTime);

        ExpressBannerAd ad = (ExpressBannerAd) AdManager.getInstance().getBannerAd();
        // destroy drops the ad object and the activity, so the finished banner holds neither.
        ad.destroy();
        assertNull(ad.expressAd);
        assertNull(ad.activity);
    }

    @Test
    public void bannerGravityMarginsAndWidthFollowTheConfig() {
        MainActivity activity = launch();
        AdConfig config = AdConfigHolder.adConfig;
        // With orientation 2, the width no longer comes from the shorter screen side (320 in the
        // first test).
        config.setOrientation(2);
        // Columns: align, margin, position, expected gravity, left margin, right margin. LEFT with
        // 40 gives a left margin of 20, and RIGHT gives a right margin of 20. CENTER with 40 gives
        // left 20, and CENTER with -30 gives right 15. LEFT with -30 gives no margin. An empty
        // position falls back to BOTTOM.
        Object[][] cases = {
                {"LEFT", 40, "TOP", Gravity.TOP | Gravity.START, 20, 0},
                {"LEFT", -30, "TOP", Gravity.TOP | Gravity.START, 0, 0},
                {"RIGHT", 40, "BOTTOM", Gravity.BOTTOM | Gravity.END, 0, 20},
                {"CENTER", 40, "", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 20, 0},
                {"CENTER", -30, "TOP", Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 15},
        };
        for (Object[] c : cases) {
            config.setBannerAlign((String) c[0]);
            config.setBannerMargin((Integer) c[1]);
            config.setBannerPos((String) c[2]);
            // A new ad is built for each row, because the layout is computed in the constructor
            // from the config as it stands at that moment.
            ExpressBannerAd ad = new ExpressBannerAd(AdFormat.BANNER, activity, "banner-9", false, 400.0, 100.0);
            assertEquals(c[3], ad.layoutParams.gravity);
            assertEquals(c[4], ad.layoutParams.leftMargin);
            assertEquals(c[5], ad.layoutParams.rightMargin);
            // With the fourth argument false, the width is half the configured 400.
            assertEquals(200, ad.adWidth);
        }
        // With it true, the width is 320, the same as in the first test.
        assertEquals(320, new ExpressBannerAd(AdFormat.BANNER, activity, "banner-9", true, 400.0, 100.0).adWidth);
    }

    @Test
    public void nativeBannerFillsTheSharedBannerView() throws InterruptedException {
        MainActivity activity = launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View banner = AdHost.getInstance().getBannerView(activity);
        ViewGroup container = banner.findViewById(AdResources.IdRes.com_ht_adsdk_banner_container);
        View close = banner.findViewById(AdResources.IdRes.com_ht_adsdk_banner_close);
        DialogAd nativeBanner = AdManager.getInstance().getNativeBannerAd();
        // The container is restored first, so show fills an empty container.
        AdHost.getInstance().getContainerController().restore();
        nativeBanner.show();
        idle();
        assertSame(decor, banner.getParent());
        // The native banner's container is drawn at 90% opacity.
        assertEquals(0.9f, container.getAlpha(), 0.001f);
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(50, banner.getLayoutParams().height);
        assertEquals(View.VISIBLE, close.getVisibility());
        // After it is shown, message 48 is queued to open the native banner again.
        settle(() -> HTHandler.getInstance().hasMessages(48));

        // The dislike, the close control and a click each restore the container.
        container.getChildAt(0).performLongClick();
        assertNull(banner.getParent());
        // Restoring also empties the container, not only detaching the view.
        assertEquals(0, container.getChildCount());
        nativeBanner.show();
        idle();
        // The close control, visible for the native banner, detaches the view in the same way.
        close.performClick();
        assertNull(banner.getParent());
        // openAd attaches the banner again, as message 48 would.
        nativeBanner.openAd();
        idle();
        container.getChildAt(0).performClick();
        assertNull(banner.getParent());
        settle(() -> wasAsked("event=click", "adType=NATIVE_BANNER"));

        NativeBannerAd noFill = new NativeBannerAd(AdFormat.NATIVE_BANNER, activity, "nofill-2", true, 640.0, 100.0);
        noFill.show();
        // The native banner moves bannerLoadTime, not bannerTime as the express banner does.
        long loadTime = HTMonitor.bannerLoadTime;
        idle();
        // A no-fill result moves the clock back by exactly 120000 ms.
        assertEquals(loadTime - 120_000, HTMonitor.bannerLoadTime);
    }
}
