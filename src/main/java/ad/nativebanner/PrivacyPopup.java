package ad.nativebanner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ht.adsdk.core.CoreResources;
import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;

import o00000O.OooOO0_2;

import util.DensityUtil;
import util.DialogUtil;

import privacy.PrivacyDialog;

import app.ad.callback.AdDisplay;

/**
 * Shows the privacy introduction layout, positioned from AdConfigHolder settings.
 */
public class PrivacyPopup implements AdDisplay {
    private Activity activity;

    public PrivacyPopup(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void prepare() {
        Integer privacyMargin = AdConfigHolder.privacyMargin;
        // A null margin counts as 0, and 0 selects the position's default.
        int privacyM = privacyMargin != null ? privacyMargin : 0;
        int margin;
        int gravity;
        if (AdConfig.MarginPosition.TOP.name().equals(AdConfigHolder.privacyPos)) {
            // TOP defaults to 100dp; privacyMargin 20 gives dp2px(20).
            margin = DensityUtil.dp2px(activity, privacyM == 0 ? 100 : privacyM);
            gravity = AdConfig.Align.RIGHT.name().equals(AdConfigHolder.privacyAlign) ?
                    Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT;
        } else if (AdConfig.MarginPosition.CENTER.name().equals(AdConfigHolder.privacyPos)) {
            // CENTER has no default: 0 stays 0.
            margin = privacyM != 0 ? DensityUtil.dp2px(activity, privacyM) : 0;
            gravity = AdConfig.Align.RIGHT.name().equals(AdConfigHolder.privacyAlign) ?
                    Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.CENTER_VERTICAL | Gravity.LEFT;
        } else {
            // Any other privacyPos, null included, is treated as bottom. The margin is always made
            // negative: privacyMargin 30 or -30 both give dp2px(-30), and 0 gives dp2px(-100).
            margin = DensityUtil.dp2px(activity, privacyM == 0 ? -100 : -Math.abs(privacyM));
            gravity = AdConfig.Align.RIGHT.name().equals(AdConfigHolder.privacyAlign) ?
                    Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM | Gravity.LEFT;
        }
        o000000.OooO0O0_2.OooOooO(activity)
                .OooOoO0(CoreResources.layout.com_ht_adsdk_layout_privacy, new OooOO0_2() {
                    @Override
                    public void OooO00o(View view) {
                        // Only the introduce button is wired; it opens PrivacyDialog with an empty
                        // completion callback.
                        view.findViewById(CoreResources.id.com_ht_adsdk_btn_introduce)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PrivacyDialog.show(activity, new DialogUtil.Callback() {
                                            @Override
                                            public void onComplete() {
                                            }
                                        }, true);
                                    }
                                });
                    }
                })
                .OooOOOo(true)
                .Oooo0o0("shiling")
                .Oooo0OO(o00000O0.OooO0O0_2.RESULT_HORIZONTAL)
                .OooOo0(gravity, 0, margin).Oooo0o();
    }

    /**
     * Display happens in prepare; show and hide do nothing.
     */
    @Override
    public void show() {}

    @Override
    public void destroy() {
        activity = null;
    }

    @Override
    public void hide() {}
}
