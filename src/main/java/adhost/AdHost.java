/*
 * Keeps one banner view per activity, inflated from the SDK layout and reused until a different
 * activity asks for it. ContainerController puts that view on the activity's decor view at bottom
 * centre. The view's close button takes it off again and empties its ad container. RewardFallback
 * schedules a message on HTHandler, delayed by the config's current taskCoolDown.
 */
package adhost;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.AdResources;
import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.manager.handler.HTHandler;

import app.ad.constant.AdEvents.AdFormat;
import util.AdSdkState;

/**
 * Holds the banner view that the banner ads share, and where it goes on the activity's decor view.
 */
public class AdHost {
    private static final AdHost INSTANCE = new AdHost();
    private final LayerConfig layerConfig = new LayerConfig();
    /**
     * An inner, non-static class instance, so it reads this AdHost's activity and bannerView
     * fields directly.
     */
    private final ContainerController containerController = new ContainerController();
    private final RewardFallback rewardFallback = new RewardFallback();
    /**
     * The activity the current bannerView was inflated for. ContainerController.attach
     * dereferences it, so getBannerView must have run before attach.
     */
    private Activity activity;
    private View bannerView;

    public static AdHost getInstance() {
        return INSTANCE;
    }

    public boolean isAdTypeEnabled(Integer adType) {
        // True only when ads are enabled and adType is a valid AdFormat ordinal, 0 to 2. For
        // example, 2 gives true, while 3, -1 or null give false; the null check comes before any
        // unboxing.
        return AdSdkState.isAdEnabled() && adType != null && adType >= 0 && adType < AdFormat.values().length;
    }

    /**
     * The banner layout, inflated once per activity. Its close view restores the container.
     */
    public View getBannerView(Activity activity) {
        // Another activity instance replaces the cached view, so one view never moves between
        // activities. The same activity always gets the same object back, which StartExample
        // relies on.
        if (bannerView == null || this.activity != activity) {
            this.activity = activity;
            // Inflated with a null parent, so the view has no layout params until attach adds it
            // with its own.
            bannerView = LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_banner, null);
            bannerView.findViewById(AdResources.IdRes.com_ht_adsdk_banner_close)
                    .setOnClickListener(v -> containerController.restore());
        }
        return bannerView;
    }

    public LayerConfig getLayerConfig() {
        return layerConfig;
    }

    public ContainerController getContainerController() {
        return containerController;
    }

    public RewardFallback getRewardFallback() {
        return rewardFallback;
    }

    public static class LayerConfig {
        // The banner goes on top of the decor view's children.
        public int getBannerIndex() {
            // ViewGroup.addView treats index -1 as the end of the child list, which is drawn last.
            return -1;
        }
    }

    public class ContainerController {
        /**
         * Adds bannerView at bottom centre, sized to its content. A view that already has a parent
         * makes addView throw IllegalStateException, so restore has to run between two attaches.
         */
        public void attach() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(bannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }

        public void restore() {
            // Checking the parent lets restore run again after the view is already detached. The
            // container is emptied either way, so no earlier ad view stays inside it.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            ((ViewGroup) bannerView.findViewById(AdResources.IdRes.com_ht_adsdk_banner_container)).removeAllViews();
        }
    }

    public static class RewardFallback {
        // The reward video tries its load again after taskCoolDown.
        public void onLoadFailed() {
            // taskCoolDown is read at call time, so a later config update changes the delay of
            // later calls.
            HTHandler.getInstance().send(43, AdConfigHolder.taskCoolDown);
        }
    }
}
