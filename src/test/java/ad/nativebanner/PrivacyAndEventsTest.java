/*
 * Robolectric tests of the privacy float and of the ad event listener. The float is found on the
 * decor view by its tag. The tests check that it is attached only once, that a click opens
 * PrivacyDialog, and how AdConfigHolder's privacy position, alignment and margin set its gravity
 * and vertical offset. The event tests feed AdFormat ordinals to AdManager's listener. They then
 * read ExampleApp.heard and HTHandler's queue to see which events pause the game, which queue
 * message 27, and which are dropped.
 */
package ad.nativebanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.example.ExampleApp;
import com.ht.adsdk.example.MainActivity;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import adhost.AdHost;
import app.ad.callback.AdEventListener;
import app.ad.constant.AdEvents.AdFormat;
import app.ads.AdManager;
import app.ads.AdTestBase;

public class PrivacyAndEventsTest extends AdTestBase {
    @Test
    public void privacyFloatShowsOnceAndOpensTheDialog() {
        MainActivity activity = launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The float is looked up by its view tag, as the SDK sets it.
        View privacy = decor.findViewWithTag("shiling");
        // With the launch config, the float sits centred vertically on the right, shifted 20 down.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, ((FrameLayout.LayoutParams) privacy.getLayoutParams()).gravity);
        assertEquals(20f, privacy.getTranslationY(), 0f);
        // Preparing again must not add a second float; the loop counts the decor's direct children
        // that carry the tag.
        AdManager.getInstance().getFloatAd().prepare();
        int floats = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            floats += "shiling".equals(decor.getChildAt(i).getTag()) ? 1 : 0;
        }
        assertEquals(1, floats);

        privacy.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.com_ht_adsdk_privacy_text), shadowOf(dialog).getMessage());
        // OK runs the callback and closes the dialog once the main looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyFloatPositionFollowsTheMetaData() {
        MainActivity activity = launch();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Columns: position, alignment, margin, expected gravity, expected translationY. TOP with
        // no margin gives 100, and TOP with 20 gives 20. CENTER with 0 gives 0. At the bottom the
        // offset is negative: 30 and -30 both give -30, and 0 gives -100. A null position falls
        // back to BOTTOM.
        Object[][] cases = {
                {"TOP", "LEFT", null, Gravity.TOP | Gravity.LEFT, 100},
                {"TOP", "RIGHT", 20, Gravity.TOP | Gravity.RIGHT, 20},
                {"CENTER", "LEFT", 0, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0},
                {"BOTTOM", "RIGHT", 30, Gravity.BOTTOM | Gravity.RIGHT, -30},
                {null, "LEFT", -30, Gravity.BOTTOM | Gravity.LEFT, -30},
                {"BOTTOM", "LEFT", 0, Gravity.BOTTOM | Gravity.LEFT, -100},
        };
        for (Object[] c : cases) {
            // Removing the previous float first lets findViewWithTag return the one this row
            // creates.
            decor.removeView(decor.findViewWithTag("shiling"));
            AdConfigHolder.privacyPos = (String) c[0];
            AdConfigHolder.privacyAlign = (String) c[1];
            AdConfigHolder.privacyMargin = (Integer) c[2];
            // A new PrivacyPopup reads the static fields set just above when it is prepared.
            new PrivacyPopup(activity).prepare();
            View privacy = decor.findViewWithTag("shiling");
            assertEquals(c[3], ((FrameLayout.LayoutParams) privacy.getLayoutParams()).gravity);
            assertEquals(((Integer) c[4]).floatValue(), privacy.getTranslationY(), 0f);
        }
    }

    @Test
    public void adEventsOpenTheirAdAndPauseTheGame() {
        MainActivity activity = launch();
        View banner = AdHost.getInstance().getBannerView(activity);
        AdHost.getInstance().getContainerController().restore();
        AdEventListener events = AdManager.getInstance().getAdEventListener();
        // With the default game controller, an event pauses the game through Ads.listener at once,
        // while opening the ad is queued as message 27.
        events.onAdEvent(AdFormat.NATIVE_BANNER.ordinal());
        assertEquals("game paused", ExampleApp.heard.get(0));
        assertTrue(HTHandler.getInstance().hasMessages(27));
        idle();
        // Running message 27 opens the native banner into the shared view.
        assertSame(activity.getWindow().getDecorView(), banner.getParent());

        // Unknown types, and every type while ads are disabled, are dropped.
        ExampleApp.heard.clear();
        // 7 is treated as no known ad type.
        events.onAdEvent(7);
        // reviewingAdsHidden makes AdSdkState report ads as disabled, so the banner event that
        // follows is dropped as well.
        AdConfigHolder.reviewingAdsHidden = true;
        events.onAdEvent(AdFormat.BANNER.ordinal());
        // No message was queued for either event, and nothing reached the game's listener.
        assertFalse(HTHandler.getInstance().hasMessages(27));
        assertTrue(ExampleApp.heard.isEmpty());

        // Without a game controller the game is not paused.
        AdConfigHolder.reviewingAdsHidden = false;
        Ads.hasGameController = false;
        // rewardArgs comes back unchanged in the reward video's result.
        Ads.rewardArgs = "event";
        events.onAdEvent(AdFormat.REWARD_VIDEO.ordinal());
        idle();
        // The only thing heard is the reward result carrying rewardArgs, with no pause before it.
        assertEquals("[reward video complete: event]", ExampleApp.heard.toString());
    }
}
