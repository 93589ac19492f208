/*
 * Holds every ad setting as a mutable bean. Setters store values as given, and the getters expose
 * only a subset: the banner, native banner, reward unit and unit-id lists. Wrapper types mean that
 * any field without an initializer stays null until set, so callers that unbox a value must expect
 * null. Getters return the stored objects themselves. The list getters build a new fixed-size list
 * on every call.
 */
package com.ht.adsdk.core.config;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The ad settings parsed from the packaged config and the remote config. Each field starts at the
 * default that AdConfigHolder.parseBaseConfig uses, where a getter reads it.
 */
public class AdConfig {
    /**
     * bannerAlign stores the constant's name string, "CENTER", not the constant. Turning it back
     * with Align.valueOf needs an exact, case-sensitive name.
     */
    public enum Align {
        LEFT, CENTER, RIGHT
    }

    public enum MarginPosition {
        TOP, CENTER
    }

    private String appId;
    private String appName;
    private String appSecret;
    /**
     * Ad unit ids, one per slot, all null until set. getAllUnitIds returns them in its own fixed
     * order, nulls included.
     */
    private String bannerUnitId;
    private String splashUnitId;
    private String insertUnitId;
    private String interFullUnitId;
    private String rewardUnitId;
    private String feedUnitId;
    private String selfRenderUnitId;
    private String selfRender2UnitId;
    private String banner2UnitId;
    private String nativeBannerUnitId;
    private String nativeBanner2UnitId;
    /**
     * Starts as the empty string rather than null, so getBannerPos returns non-null until a caller
     * stores null.
     */
    private String bannerPos = "";
    private String bannerAlign = Align.CENTER.name();
    private String banner2Pos;
    private String banner2Align;
    private String banner3Pos;
    private String banner3Align;
    private String nativeBannerPos;
    private String nativeBannerAlign;
    private String selfRenderPos;
    private String selfRenderAlign;
    private String selfRender2Pos;
    private String selfRender2Align;
    private String feedPos;
    private Integer orientation = 1;
    private Integer bannerDelay;
    /**
     * Counted in seconds. AdManager.onTimerTick multiplies it by 1000 to compare with
     * milliseconds, so 30 lets the banner be reloaded at most every 30000 ms while ticks arrive.
     */
    private Integer bannerRefreshSecond = 30;
    private Integer banner2RefreshSecond;
    private Integer banner3RefreshSecond;
    private Integer nativeBannerRefreshSecond;
    /**
     * bannerMargin starts at 0 while the other margins start null, so only getBannerMargin returns
     * non-null before any setter runs.
     */
    private Integer bannerMargin = 0;
    private Integer banner2Margin;
    private Integer banner3Margin;
    private Integer nativeBannerMargin;
    private Integer selfRenderMarginX;
    private Integer selfRenderMarginY;
    private Integer selfRender2MarginX;
    private Integer selfRender2MarginY;
    private Integer selfRenderSize;
    private Integer selfRenderRefreshSecond;
    private Integer selfRender2RefreshSecond;
    private Integer skipRewardCount;
    private Integer feedMargin;
    private Integer timingInterPeriod;
    private Integer rewardTimingInsert;
    private Integer rewardTimingInsertAdType;
    private Integer fullVideoTimesInsert;
    private Integer fullVideoTimesInsertAdType;
    private Integer insertCoolDownSecond;
    private Integer timingAdModel;
    private Integer timingAdType;
    private Integer insertAdType;
    private Integer fullVideoAdType;
    private Integer enterAdType;
    private Integer afterRewardAdType;
    private Integer sceneCoolDownSecond;
    private Integer sceneRandomRatio;
    private Integer fullVideoCloseAdRatio;
    private Integer fullVideoCloseInsertRatio;
    /**
     * bannerWidth and bannerHeight are also what getDefaultWidth and getDefaultHeight return.
     * AdManager passes those to ExpressBannerAd, 640.0 by 100.0 unless set.
     */
    private Double bannerWidth = 640.0;
    private Double bannerHeight = 100.0;
    private Double banner2Width;
    private Double banner2Height;
    private Double banner3Width;
    private Double banner3Height;
    /**
     * The native banner keeps its own 640.0 by 100.0 size, separate from the plain banner's, so
     * changing one leaves the other as it was.
     */
    private Double nativeBannerWidth = 640.0;
    private Double nativeBannerHeight = 100.0;
    private Double nativeBannerAlpha = 1.0;
    private Double selfRenderAlpha;
    private Double feedAutoCloseSecond;
    private Boolean rotatable;
    /**
     * bannerFullScreen and nativeBannerFullScreen start true. The other FullScreen flags start
     * null, and unboxing them before a setter runs throws NullPointerException.
     */
    private Boolean bannerFullScreen = true;
    private Boolean banner2FullScreen;
    private Boolean banner3FullScreen;
    private Boolean nativeBannerFullScreen = true;
    private Boolean showSelfRender;
    private Boolean showBanner2;
    private Boolean rewardFirstInsert;
    private Boolean rewardFirstFullVideo;
    /**
     * Kept as the raw JSONObject and not split into fields. The setter stores the reference it is
     * passed, so later changes to that object show through here.
     */
    private JSONObject sceneConfig;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public void setSplashUnitId(String splashUnitId) {
        this.splashUnitId = splashUnitId;
    }

    public void setInsertUnitId(String insertUnitId) {
        this.insertUnitId = insertUnitId;
    }

    public void setInterFullUnitId(String interFullUnitId) {
        this.interFullUnitId = interFullUnitId;
    }

    public void setRewardUnitId(String rewardUnitId) {
        this.rewardUnitId = rewardUnitId;
    }

    public void setFeedUnitId(String feedUnitId) {
        this.feedUnitId = feedUnitId;
    }

    public void setSelfRenderUnitId(String selfRenderUnitId) {
        this.selfRenderUnitId = selfRenderUnitId;
    }

    public void setSelfRender2UnitId(String selfRender2UnitId) {
        this.selfRender2UnitId = selfRender2UnitId;
    }

    public void setBanner2UnitId(String banner2UnitId) {
        this.banner2UnitId = banner2UnitId;
    }

    public void setNativeBannerUnitId(String nativeBannerUnitId) {
        this.nativeBannerUnitId = nativeBannerUnitId;
    }

    public void setNativeBanner2UnitId(String nativeBanner2UnitId) {
        this.nativeBanner2UnitId = nativeBanner2UnitId;
    }

    /**
     * Storing null replaces the empty-string default, after which getBannerPos can return null.
     */
    public void setBannerPos(String bannerPos) {
        this.bannerPos = bannerPos;
    }

    /**
     * Any string is stored as given; nothing here checks it against the Align names.
     */
    public void setBannerAlign(String bannerAlign) {
        this.bannerAlign = bannerAlign;
    }

    public void setBanner2Pos(String banner2Pos) {
        this.banner2Pos = banner2Pos;
    }

    public void setBanner2Align(String banner2Align) {
        this.banner2Align = banner2Align;
    }

    public void setBanner3Pos(String banner3Pos) {
        this.banner3Pos = banner3Pos;
    }

    public void setBanner3Align(String banner3Align) {
        this.banner3Align = banner3Align;
    }

    public void setNativeBannerPos(String nativeBannerPos) {
        this.nativeBannerPos = nativeBannerPos;
    }

    public void setNativeBannerAlign(String nativeBannerAlign) {
        this.nativeBannerAlign = nativeBannerAlign;
    }

    public void setSelfRenderPos(String selfRenderPos) {
        this.selfRenderPos = selfRenderPos;
    }

    public void setSelfRenderAlign(String selfRenderAlign) {
        this.selfRenderAlign = selfRenderAlign;
    }

    public void setSelfRender2Pos(String selfRender2Pos) {
        this.selfRender2Pos = selfRender2Pos;
    }

    public void setSelfRender2Align(String selfRender2Align) {
        this.selfRender2Align = selfRender2Align;
    }

    public void setFeedPos(String feedPos) {
        this.feedPos = feedPos;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setBannerDelay(Integer bannerDelay) {
        this.bannerDelay = bannerDelay;
    }

    /**
     * null is accepted here, but AdManager.onTimerTick then throws on unboxing. A value of 0 makes
     * every tick due, since the elapsed time is always at least 0.
     */
    public void setBannerRefreshSecond(Integer bannerRefreshSecond) {
        this.bannerRefreshSecond = bannerRefreshSecond;
    }

    public void setBanner2RefreshSecond(Integer banner2RefreshSecond) {
        this.banner2RefreshSecond = banner2RefreshSecond;
    }

    public void setBanner3RefreshSecond(Integer banner3RefreshSecond) {
        this.banner3RefreshSecond = banner3RefreshSecond;
    }

    public void setNativeBannerRefreshSecond(Integer nativeBannerRefreshSecond) {
        this.nativeBannerRefreshSecond = nativeBannerRefreshSecond;
    }

    public void setBannerMargin(Integer bannerMargin) {
        this.bannerMargin = bannerMargin;
    }

    public void setBanner2Margin(Integer banner2Margin) {
        this.banner2Margin = banner2Margin;
    }

    public void setBanner3Margin(Integer banner3Margin) {
        this.banner3Margin = banner3Margin;
    }

    public void setNativeBannerMargin(Integer nativeBannerMargin) {
        this.nativeBannerMargin = nativeBannerMargin;
    }

    public void setSelfRenderMarginX(Integer selfRenderMarginX) {
        this.selfRenderMarginX = selfRenderMarginX;
    }

    public void setSelfRenderMarginY(Integer selfRenderMarginY) {
        this.selfRenderMarginY = selfRenderMarginY;
    }

    public void setSelfRender2MarginX(Integer selfRender2MarginX) {
        this.selfRender2MarginX = selfRender2MarginX;
    }

    public void setSelfRender2MarginY(Integer selfRender2MarginY) {
        this.selfRender2MarginY = selfRender2MarginY;
    }

    public void setSelfRenderSize(Integer selfRenderSize) {
        this.selfRenderSize = selfRenderSize;
    }

    public void setSelfRenderRefreshSecond(Integer selfRenderRefreshSecond) {
        this.selfRenderRefreshSecond = selfRenderRefreshSecond;
    }

    public void setSelfRender2RefreshSecond(Integer selfRender2RefreshSecond) {
        this.selfRender2RefreshSecond = selfRender2RefreshSecond;
    }

    public void setSkipRewardCount(Integer skipRewardCount) {
        this.skipRewardCount = skipRewardCount;
    }

    public void setFeedMargin(Integer feedMargin) {
        this.feedMargin = feedMargin;
    }

    public void setTimingInterPeriod(Integer timingInterPeriod) {
        this.timingInterPeriod = timingInterPeriod;
    }

    public void setRewardTimingInsert(Integer rewardTimingInsert) {
        this.rewardTimingInsert = rewardTimingInsert;
    }

    public void setRewardTimingInsertAdType(Integer rewardTimingInsertAdType) {
        this.rewardTimingInsertAdType = rewardTimingInsertAdType;
    }

    public void setFullVideoTimesInsert(Integer fullVideoTimesInsert) {
        this.fullVideoTimesInsert = fullVideoTimesInsert;
    }

    public void setFullVideoTimesInsertAdType(Integer fullVideoTimesInsertAdType) {
        this.fullVideoTimesInsertAdType = fullVideoTimesInsertAdType;
    }

    public void setInsertCoolDownSecond(Integer insertCoolDownSecond) {
        this.insertCoolDownSecond = insertCoolDownSecond;
    }

    public void setTimingAdModel(Integer timingAdModel) {
        this.timingAdModel = timingAdModel;
    }

    public void setTimingAdType(Integer timingAdType) {
        this.timingAdType = timingAdType;
    }

    public void setInsertAdType(Integer insertAdType) {
        this.insertAdType = insertAdType;
    }

    public void setFullVideoAdType(Integer fullVideoAdType) {
        this.fullVideoAdType = fullVideoAdType;
    }

    public void setEnterAdType(Integer enterAdType) {
        this.enterAdType = enterAdType;
    }

    public void setAfterRewardAdType(Integer afterRewardAdType) {
        this.afterRewardAdType = afterRewardAdType;
    }

    public void setSceneCoolDownSecond(Integer sceneCoolDownSecond) {
        this.sceneCoolDownSecond = sceneCoolDownSecond;
    }

    public void setSceneRandomRatio(Integer sceneRandomRatio) {
        this.sceneRandomRatio = sceneRandomRatio;
    }

    public void setFullVideoCloseAdRatio(Integer fullVideoCloseAdRatio) {
        this.fullVideoCloseAdRatio = fullVideoCloseAdRatio;
    }

    public void setFullVideoCloseInsertRatio(Integer fullVideoCloseInsertRatio) {
        this.fullVideoCloseInsertRatio = fullVideoCloseInsertRatio;
    }

    /**
     * Also changes getDefaultWidth, since both read the same field. AdManager reads it only when
     * its load callback builds the banner.
     */
    public void setBannerWidth(Double bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public void setBannerHeight(Double bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setBanner2Width(Double banner2Width) {
        this.banner2Width = banner2Width;
    }

    public void setBanner2Height(Double banner2Height) {
        this.banner2Height = banner2Height;
    }

    public void setBanner3Width(Double banner3Width) {
        this.banner3Width = banner3Width;
    }

    public void setBanner3Height(Double banner3Height) {
        this.banner3Height = banner3Height;
    }

    public void setNativeBannerWidth(Double nativeBannerWidth) {
        this.nativeBannerWidth = nativeBannerWidth;
    }

    public void setNativeBannerHeight(Double nativeBannerHeight) {
        this.nativeBannerHeight = nativeBannerHeight;
    }

    public void setNativeBannerAlpha(Double nativeBannerAlpha) {
        this.nativeBannerAlpha = nativeBannerAlpha;
    }

    public void setSelfRenderAlpha(Double selfRenderAlpha) {
        this.selfRenderAlpha = selfRenderAlpha;
    }

    public void setFeedAutoCloseSecond(Double feedAutoCloseSecond) {
        this.feedAutoCloseSecond = feedAutoCloseSecond;
    }

    public void setRotatable(Boolean rotatable) {
        this.rotatable = rotatable;
    }

    /**
     * Also changes getDefaultFullScreen, which reads this same field.
     */
    public void setBannerFullScreen(Boolean bannerFullScreen) {
        this.bannerFullScreen = bannerFullScreen;
    }

    public void setBanner2FullScreen(Boolean banner2FullScreen) {
        this.banner2FullScreen = banner2FullScreen;
    }

    public void setBanner3FullScreen(Boolean banner3FullScreen) {
        this.banner3FullScreen = banner3FullScreen;
    }

    public void setNativeBannerFullScreen(Boolean nativeBannerFullScreen) {
        this.nativeBannerFullScreen = nativeBannerFullScreen;
    }

    public void setShowSelfRender(Boolean showSelfRender) {
        this.showSelfRender = showSelfRender;
    }

    public void setShowBanner2(Boolean showBanner2) {
        this.showBanner2 = showBanner2;
    }

    public void setRewardFirstInsert(Boolean rewardFirstInsert) {
        this.rewardFirstInsert = rewardFirstInsert;
    }

    public void setRewardFirstFullVideo(Boolean rewardFirstFullVideo) {
        this.rewardFirstFullVideo = rewardFirstFullVideo;
    }

    public void setSceneConfig(JSONObject sceneConfig) {
        this.sceneConfig = sceneConfig;
    }

    /**
     * Null when no id was set; AdManager passes it straight to ExpressBannerAd.
     */
    public String getBannerUnitId() {
        return bannerUnitId;
    }

    /**
     * AdManager passes it to RewardVideoAd together with its current listener.
     */
    public String getRewardUnitId() {
        return rewardUnitId;
    }

    public String getNativeBannerUnitId() {
        return nativeBannerUnitId;
    }

    public String getBannerPos() {
        return bannerPos;
    }

    public String getBannerAlign() {
        return bannerAlign;
    }

    public Integer getOrientation() {
        return orientation;
    }

    /**
     * Returns the Integer itself; a caller that multiplies it unboxes it, and a null would throw
     * at that point.
     */
    public Integer getBannerRefreshSecond() {
        return bannerRefreshSecond;
    }

    /**
     * Starts at 0 and stays non-null unless a setter stores null.
     */
    public Integer getBannerMargin() {
        return bannerMargin;
    }

    /**
     * AdManager passes this and the native banner's height and full-screen flag to NativeBannerAd
     * when the main activity is created.
     */
    public Double getNativeBannerWidth() {
        return nativeBannerWidth;
    }

    public Double getNativeBannerHeight() {
        return nativeBannerHeight;
    }

    public Double getNativeBannerAlpha() {
        return nativeBannerAlpha;
    }

    public Boolean getNativeBannerFullScreen() {
        return nativeBannerFullScreen;
    }

    // The banner's size is the default of the other banners.
    public Double getDefaultWidth() {
        return bannerWidth;
    }

    /**
     * Returns bannerHeight, so setBannerHeight changes this default too.
     */
    public Double getDefaultHeight() {
        return bannerHeight;
    }

    /**
     * Returns bannerFullScreen; AdManager passes it to ExpressBannerAd.
     */
    public Boolean getDefaultFullScreen() {
        return bannerFullScreen;
    }

    /**
     * Always two elements, insertUnitId then interFullUnitId, and either can be null.
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public List<String> getInsertIds() {
        return Arrays.asList(insertUnitId, interFullUnitId);
    }

    /**
     * A one-element list even when rewardUnitId is null, so callers see size 1, never an empty
     * list.
     */
    public List<String> getRewardIds() {
        return Arrays.asList(rewardUnitId);
    }

    /**
     * Same one-element shape as getRewardIds, as are getBanner2Ids and getSplashIds.
     */
    public List<String> getBannerIds() {
        return Arrays.asList(bannerUnitId);
    }

    public List<String> getBanner2Ids() {
        return Arrays.asList(banner2UnitId);
    }

    public List<String> getSplashIds() {
        return Arrays.asList(splashUnitId);
    }

    /**
     * Eleven entries in this order, with nulls kept and duplicate ids not removed. The list wraps
     * a new array, so fields changed after the call do not show in it.
     */
    public List<String> getAllUnitIds() {
        return Arrays.asList(bannerUnitId, banner2UnitId, splashUnitId, insertUnitId, interFullUnitId, rewardUnitId,
                feedUnitId, selfRenderUnitId, selfRender2UnitId, nativeBannerUnitId, nativeBanner2UnitId);
    }
}
