/*
 * Holds the SDK's process-wide configuration in static fields and fills them in stages.
 * loadMetaData reads manifest meta-data such as channel, app id, server URL and layout options,
 * and initChannel may then replace the channel with a sub-package channel. initConfig builds the
 * base AdConfig from a bundled resource and adds device identifiers and cached preferences. Remote
 * settings arrive asynchronously through fetchRemoteConfig, updateRemoteConfigByCdn or a city
 * change in updateCity, and parseRemoteConfig writes them onto that same adConfig object and
 * persists the reviewing flags. The collect methods flatten unit ids from adConfig into arrays.
 */
package com.ht.adsdk.core.config;

import http.RemoteConfigListener;
import http.HttpManager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;

import callback.ConfigCallback;

import channel.ChannelUtil;

import request.RequestCallback;
import request.HttpResponse;
import request.SignableRequest;

import toutiao.ToutiaoChannelUtil;

import util.AdSdkState;
import util.ListHelper;
import util.DeviceInfo;
import util.ConfigPath;
import util.AdLog;
import util.AdNetworkUtil;
import util.HashUtil;
import util.ResourceLoader;
import util.JsonUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import net.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置类
 */
public class AdConfigHolder {
    /**
     * Log tag shared by every log call in this class: the fixed prefix plus the simple class name.
     */
    public static final String tag = "HT_AD_" + AdConfigHolder.class.getSimpleName();
    public static String city;
    public static String umengAppKey;
    public static String channel;
    public static String toutiaoAppId;
    public static String adTimeAppKey;
    public static Integer companyCode;
    public static Long htAppId;
    public static Integer versionCode;
    public static Long taskDelay;
    /**
     * The chained assignment sets taskDelay as well as taskCoolDown to 500, so both hold a value
     * before any remote config arrives; parseRemoteConfig later replaces them from "td" and "tcd",
     * again falling back to 500.
     */
    public static Long taskCoolDown = taskDelay = 500L;
    public static String deviceId;
    public static String imei;
    public static String androidId;
    public static String macAddress;
    public static String packageName;
    public static String oaid;
    // 版号
    public static String copyrightCode;
    public static String copyrightCompany;
    // 是否审核中（默认审核状态）
    public static boolean reviewing = true;
    // 审核中广告是否显示
    public static boolean reviewingAdsHidden = false;

    /**
     * Replaced by the remote "tsr" flag, which defaults to true when the key is missing.
     */
    public static boolean tsRetry = true;
    public static boolean forceAgreePrivacy;
    /**
     * Read from the optional UNZIP_DATA_TYPE meta-data, so it is 0 rather than null when the key
     * is absent.
     */
    public static Integer unzipDataType;
    public static boolean initialized;
    /**
     * Restored from the KEY_ACTIVE preference in initConfig, false on a fresh install.
     */
    public static boolean active;
    public static boolean addOverlayByWm;
    public static boolean pauseBySchedule = false;
    public static String adUnitIds;
    /**
     * Value of the "nn" key in the base config; it is kept here rather than on AdConfig and is the
     * empty string when the key is missing.
     */
    public static String nnValue;
    public static String mainClassName;
    /**
     * Created by parseBaseConfig and then changed in place by parseRemoteConfig and parseUnitIds;
     * it must be non-null before a remote config is parsed, because parseExtraConfig dereferences
     * it without a check.
     */
    public static AdConfig adConfig;
    public static boolean antiAddict;
    /**
     * Remote "ts" value; optString gives the empty string when the key is absent.
     */
    public static String timestamp;
    /**
     * Remote "ak" value, empty when absent.
     */
    public static String appKey;
    public static String extraInfo;
    /**
     * Set from the remote KEY_SKIP_ANTI_ADDICT flag and also persisted under the same preference
     * key.
     */
    public static boolean skipAntiAddict = false;
    /**
     * Optional PRIVACY_MARGIN meta-data, which getMetaInt turns into 0 when unset.
     */
    public static Integer privacyMargin;
    public static String privacyAlign;
    public static String privacyPos;
    public static boolean playMusic = false;
    public static boolean enabled = false;
    public static boolean isDev;
    public static boolean rewardOnImpression;
    // SDK 后台地址
    public static String serverUrl;

    public static String getTag() {
        return tag;
    }

    /**
     * Stays true until a parsed remote config reports otherwise; a failed fetch with retry enabled
     * sets it back to true.
     */
    public static boolean isReviewing() {
        return reviewing;
    }

    /**
     * Same as initConfig with mock false, so real IMEI and Android id are read.
     */
    public static void init(Context context) {
        initConfig(context, false);
    }

    /**
     * Requires channel to be set already by loadMetaData, since parseBaseConfig branches on it.
     * The mock flag only blanks imei and androidId; the other identifiers are still read from the
     * device.
     */
    public static void initConfig(Context context, boolean mock) {
        // Built first so adConfig exists before any remote config is applied to it.
        adConfig = parseBaseConfig(context);
        // 当前激活状态
        active = AdNetworkUtil.getBoolean(context, "KEY_ACTIVE", false);
        if (mock) {
            imei = "";
            androidId = "";
        } else {
            imei = DeviceInfo.getImei(context);
            androidId = DeviceInfo.getAndroidId(context);
        }
        versionCode = DeviceInfo.getVersionCode(context);
        deviceId = DeviceInfo.getDeviceId(context);
        macAddress = DeviceInfo.getMacAddress(context);
        packageName = context.getPackageName();
        // City and OAID start from their cached preference values (null when never stored);
        // updateCity refreshes the city later.
        city = AdNetworkUtil.getString(context, "KEY_CITY", null);
        oaid = AdNetworkUtil.getString(context, "KEY_OAID", null);
        // Restores the persisted HTMonitor total, 0 when nothing has been stored.
        HTMonitor.trTotal = AdNetworkUtil.getLong(context, "KEY_TR_TOTAL", 0L);
        HttpManager.getInstance().refresh();
        loadAntiAddict(context);
    }

    public static void loadAntiAddict(Context context) {
        // Public so the anti-addiction state can be read again outside initConfig.
        antiAddict = DeviceInfo.isAntiAddict(context);
    }

    /**
     * Every key is read with opt and a fixed fallback, so a key missing from the JSON resets the
     * field to that fallback rather than keeping its previous value. Because parseRemoteConfig
     * calls this on the already-filled adConfig, a base bannerRefreshSecond of 60 becomes 30 when
     * the remote JSON lacks the key.
     */
    public static void parseExtraConfig(AdConfig baseConfig, JSONObject jsonObject) {
        baseConfig.setShowSelfRender(jsonObject.optBoolean("showSelfRender", false));
        baseConfig.setShowBanner2(jsonObject.optBoolean("showBanner2", true));
        baseConfig.setTimingInterPeriod(jsonObject.optInt("timingInterPeriod", 90));
        baseConfig.setRewardTimingInsert(jsonObject.optInt("rewardTimingInsert", 3));
        baseConfig.setRewardTimingInsertAdType(jsonObject.optInt("rewardTimingInsertAdType", 7));
        baseConfig.setRewardFirstInsert(jsonObject.optBoolean("rewardFirstInsert", false));
        baseConfig.setRewardFirstFullVideo(jsonObject.optBoolean("rewardFirstFullVideo", false));
        baseConfig.setFullVideoTimesInsert(jsonObject.optInt("fullVideoTimesInsert", 0));
        baseConfig.setFullVideoTimesInsertAdType(jsonObject.optInt("fullVideoTimesInsertAdType", 1));
        baseConfig.setInsertCoolDownSecond(jsonObject.optInt("insertCoolDownSecond", 0));
        baseConfig.setTimingAdModel(jsonObject.optInt("timingAdModel", 3));
        baseConfig.setTimingAdType(jsonObject.optInt("timingAdType", 2));
        baseConfig.setInsertAdType(jsonObject.optInt("insertAdType", 4));
        baseConfig.setFullVideoAdType(jsonObject.optInt("fullVideoAdType", 1));
        baseConfig.setEnterAdType(jsonObject.optInt("enterAdType", 0));
        baseConfig.setAfterRewardAdType(jsonObject.optInt("afterRewardAdType", 4));
        baseConfig.setSceneCoolDownSecond(jsonObject.optInt("sceneCoolDownSecond", 0));
        baseConfig.setSceneRandomRatio(jsonObject.optInt("sceneRandomRatio", 10));
        baseConfig.setFullVideoCloseAdRatio(jsonObject.optInt("fullVideoCloseAdRatio", 68));
        baseConfig.setFullVideoCloseInsertRatio(jsonObject.optInt("fullVideoCloseInsertRatio", 50));
        // 信息流广告自动关闭时间，单位秒
        baseConfig.setFeedAutoCloseSecond(jsonObject.optDouble("feedAutoCloseSecond", 0));
        // banner广告刷新时间，单位 s
        baseConfig.setBannerRefreshSecond(jsonObject.optInt("bannerRefreshSecond", 30));
        baseConfig.setBanner2RefreshSecond(jsonObject.optInt("banner2RefreshSecond", 10));
        baseConfig.setBanner3RefreshSecond(jsonObject.optInt("banner3RefreshSecond", 10));
        baseConfig.setNativeBannerRefreshSecond(jsonObject.optInt("nativeBannerRefreshSecond", 10));
    }

    /**
     * 解析基础配置
     *
     * @param context context
     */
    public static AdConfig parseBaseConfig(Context context) {
        // A fresh AdConfig is always returned; if any step below throws, the setters that already
        // ran keep their values and the rest stay at the AdConfig constructor defaults.
        AdConfig baseConfig = new AdConfig();
        try {
            String text;
            // Only this exact channel value reads the config as plain text from
            // ConfigPath.getPath(true); any other channel reads raw bytes from getPath(false) and
            // decrypts them. A null channel throws here and falls through to the catch.
            if (channel.equals("CHANNEL_PLACEHOLDER")) {
                // 明文存储
                text = ResourceLoader.loadString(ConfigPath.getPath(true), context);
            } else {
                byte[] bytes = ResourceLoader.loadBytes(ConfigPath.getPath(false), context);
                // The decryption key comes from HashUtil.getKey applied to this app's package
                // name.
                String privateKey = HashUtil.getKey(context.getPackageName());
                // The decrypted bytes are decoded as UTF-8 before JSON parsing.
                text = new String(HashUtil.decrypt(bytes, privateKey), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(text);
            // 日志中不输出 appSecret
            JSONObject logJson = new JSONObject(text);
            logJson.remove("appSecret");
            AdLog.info(tag, "parseBaseConfig: " + logJson);
            nnValue = json.optString("nn", "");
            baseConfig.setAppId(json.optString("appId", ""));
            baseConfig.setAppName(json.optString("appName", ""));
            baseConfig.setAppSecret(json.optString("appSecret", ""));
            // Orientation falls back to 1 when the key is absent.
            baseConfig.setOrientation(json.optInt("orientation", 1));
            baseConfig.setRotatable(json.optBoolean("rotatable", false));

            baseConfig.setBannerUnitId(json.optString("bannerUnitId", ""));

            baseConfig.setSplashUnitId(json.optString("splashUnitId", ""));

            baseConfig.setInsertUnitId(json.optString("insertUnitId", ""));
            baseConfig.setInterFullUnitId(json.optString("interFullUnitId", ""));
            baseConfig.setRewardUnitId(json.optString("rewardUnitId", ""));

            baseConfig.setFeedUnitId(json.optString("feedUnitId", ""));
            baseConfig.setSelfRenderUnitId(json.optString("selfRenderUnitId", ""));
            baseConfig.setSelfRender2UnitId(json.optString("selfRender2UnitId", ""));

            baseConfig.setBanner2UnitId(json.optString("banner2UnitId", ""));

            baseConfig.setNativeBannerUnitId(json.optString("nativeBannerUnitId", ""));
            baseConfig.setNativeBanner2UnitId(json.optString("nativeBanner2UnitId", ""));

            // Banner size falls back to 640 by 100 when the keys are missing.
            baseConfig.setBannerWidth(json.optDouble("bannerWidth", 640.0));
            baseConfig.setBannerHeight(json.optDouble("bannerHeight", 100.0));
            baseConfig.setBannerDelay(json.optInt("bannerDelay", 10));
            // banner广告刷新时间，单位 s
            baseConfig.setBannerRefreshSecond(json.optInt("bannerRefreshSecond", 30));
            baseConfig.setBanner2RefreshSecond(json.optInt("banner2RefreshSecond", 10));
            baseConfig.setBanner3RefreshSecond(json.optInt("banner3RefreshSecond", 10));
            baseConfig.setNativeBannerRefreshSecond(json.optInt("nativeBannerRefreshSecond", 10));
            // banner广告位置
            baseConfig.setBannerPos(json.optString("bannerPos", ""));
            // Alignment is stored as the enum constant's name string, CENTER by default.
            baseConfig.setBannerAlign(json.optString("bannerAlign", AdConfig.Align.CENTER.name()));
            baseConfig.setBannerMargin(json.optInt("bannerMargin", 0));
            baseConfig.setBannerFullScreen(json.optBoolean("bannerFullScreen", true));
            // banner2广告位置
            baseConfig.setBanner2Pos(json.optString("banner2Pos", ""));
            baseConfig.setBanner2Align(json.optString("banner2Align", AdConfig.Align.CENTER.name()));
            baseConfig.setBanner2Margin(json.optInt("banner2Margin", 0));
            // Banner2 size and full-screen fallbacks come from AdConfig's getDefault methods, not
            // from constants here.
            baseConfig.setBanner2Width(json.optDouble("banner2Width", baseConfig.getDefaultWidth()));
            baseConfig.setBanner2Height(json.optDouble("banner2Height", baseConfig.getDefaultHeight()));
            baseConfig.setBanner2FullScreen(json.optBoolean("banner2FullScreen", baseConfig.getDefaultFullScreen()));
            // banner3广告位置
            baseConfig.setBanner3Pos(json.optString("banner3Pos", ""));
            baseConfig.setBanner3Align(json.optString("banner3Align", AdConfig.Align.CENTER.name()));
            baseConfig.setBanner3Margin(json.optInt("banner3Margin", 0));
            baseConfig.setBanner3Width(json.optDouble("banner3Width", baseConfig.getDefaultWidth()));
            baseConfig.setBanner3Height(json.optDouble("banner3Height", baseConfig.getDefaultHeight()));
            baseConfig.setBanner3FullScreen(json.optBoolean("banner3FullScreen", baseConfig.getDefaultFullScreen()));
            // 自渲染banner广告位置
            baseConfig.setNativeBannerPos(json.optString("nativeBannerPos", ""));
            baseConfig.setNativeBannerAlign(json.optString("nativeBannerAlign", AdConfig.Align.CENTER.name()));
            baseConfig.setNativeBannerMargin(json.optInt("nativeBannerMargin", 0));
            baseConfig.setNativeBannerWidth(json.optDouble("nativeBannerWidth", baseConfig.getDefaultWidth()));
            baseConfig.setNativeBannerHeight(json.optDouble("nativeBannerHeight", baseConfig.getDefaultHeight()));
            baseConfig.setNativeBannerFullScreen(json.optBoolean("nativeBannerFullScreen", baseConfig.getDefaultFullScreen()));
            // Alpha falls back to 1 when unset.
            baseConfig.setNativeBannerAlpha(json.optDouble("nativeBannerAlpha", 1));
            // 自渲染广告默认配置
            baseConfig.setSelfRenderPos(json.optString("selfRenderPos", AdConfig.MarginPosition.TOP.name()));
            baseConfig.setSelfRenderAlign(json.optString("selfRenderAlign", AdConfig.Align.LEFT.name()));
            baseConfig.setSelfRenderMarginX(json.optInt("selfRenderMarginX", 0));
            baseConfig.setSelfRenderMarginY(json.optInt("selfRenderMarginY", 0));
            baseConfig.setSelfRender2Pos(json.optString("selfRender2Pos", AdConfig.MarginPosition.TOP.name()));
            baseConfig.setSelfRender2Align(json.optString("selfRender2Align", AdConfig.Align.LEFT.name()));
            baseConfig.setSelfRender2MarginX(json.optInt("selfRender2MarginX", 0));
            baseConfig.setSelfRender2MarginY(json.optInt("selfRender2MarginY", 0));
            // Self-render size falls back to 75 when unset.
            baseConfig.setSelfRenderSize(json.optInt("selfRenderSize", 75));
            baseConfig.setSelfRenderAlpha(json.optDouble("selfRenderAlpha", 1));
            baseConfig.setSelfRenderRefreshSecond(json.optInt("selfRenderRefreshSecond", 15));
            baseConfig.setSelfRender2RefreshSecond(json.optInt("selfRender2RefreshSecond", 60));
            baseConfig.setSkipRewardCount(json.optInt("skipRewardCount", 0));
            // 流内广告默认配置
            baseConfig.setFeedPos(json.optString("feedPos", AdConfig.MarginPosition.CENTER.name()));
            baseConfig.setFeedMargin(json.optInt("feedMargin", 0));
            // 信息流广告自动关闭时间，单位秒
            baseConfig.setFeedAutoCloseSecond(json.optDouble("feedAutoCloseSecond", 0));
            // optString returns the empty string for a missing key, so sceneConfig is only set
            // when present; a nested JSON object also passes, because optString returns its text
            // form, which JsonUtil.parse then reads back.
            if (!TextUtils.isEmpty(json.optString("sceneConfig"))) {
                baseConfig.setSceneConfig(JsonUtil.parse(json.optString("sceneConfig")));
            }
            // Runs last, so the banner refresh and feed auto-close keys it shares with the reads
            // above are simply read again from the same json with the same fallbacks.
            parseExtraConfig(baseConfig, json);
        } catch (Exception e) {
            // Any failure (missing resource, decryption error, bad JSON, null channel) is only
            // logged, and the partly filled config is still returned.
            AdLog.error(tag, "htgm加载失败", e);
        }
        return baseConfig;
    }

    /**
     * Unlike parseExtraConfig, each key is guarded by has(), so absent keys keep the current
     * value; the exceptions are banner2, banner3 and nativeBanner width, height and full-screen,
     * which reset to the AdConfig defaults when absent. With a present key of the wrong type,
     * optDouble yields NaN, optInt 0 and optBoolean false.
     */
    public static void parseUnitIds(AdConfig adConfig, JSONObject extraConfigJson) {
        // The banner, insert, interstitial full-screen, reward and splash unit ids are only
        // overridden in test mode; outside it those five keys are ignored even when present.
        if (AdSdkState.isTestMode()) {
            if (extraConfigJson.has("bannerUnitId")) {
                adConfig.setBannerUnitId(extraConfigJson.optString("bannerUnitId"));
            }
            if (extraConfigJson.has("insertUnitId")) {
                adConfig.setInsertUnitId(extraConfigJson.optString("insertUnitId"));
            }
            if (extraConfigJson.has("interFullUnitId")) {
                adConfig.setInterFullUnitId(extraConfigJson.optString("interFullUnitId"));
            }
            if (extraConfigJson.has("rewardUnitId")) {
                adConfig.setRewardUnitId(extraConfigJson.optString("rewardUnitId"));
            }
            if (extraConfigJson.has("splashUnitId")) {
                adConfig.setSplashUnitId(extraConfigJson.optString("splashUnitId"));
            }
        }
        // These unit ids are overridden whenever the key exists, whatever the test mode.
        if (extraConfigJson.has("feedUnitId")) {
            adConfig.setFeedUnitId(extraConfigJson.optString("feedUnitId"));
        }
        if (extraConfigJson.has("selfRenderUnitId")) {
            adConfig.setSelfRenderUnitId(extraConfigJson.optString("selfRenderUnitId"));
        }
        if (extraConfigJson.has("selfRender2UnitId")) {
            adConfig.setSelfRender2UnitId(extraConfigJson.optString("selfRender2UnitId"));
        }
        if (extraConfigJson.has("banner2UnitId")) {
            adConfig.setBanner2UnitId(extraConfigJson.optString("banner2UnitId"));
        }
        if (extraConfigJson.has("nativeBannerUnitId")) {
            adConfig.setNativeBannerUnitId(extraConfigJson.optString("nativeBannerUnitId"));
        }
        if (extraConfigJson.has("nativeBanner2UnitId")) {
            adConfig.setNativeBanner2UnitId(extraConfigJson.optString("nativeBanner2UnitId"));
        }
        if (extraConfigJson.has("bannerWidth")) {
            adConfig.setBannerWidth(extraConfigJson.optDouble("bannerWidth"));
        }
        if (extraConfigJson.has("bannerHeight")) {
            adConfig.setBannerHeight(extraConfigJson.optDouble("bannerHeight"));
        }
        if (extraConfigJson.has("bannerDelay")) {
            adConfig.setBannerDelay(extraConfigJson.optInt("bannerDelay"));
        }
        // banner广告刷新时间，单位 s
        if (extraConfigJson.has("bannerRefreshSecond")) {
            adConfig.setBannerRefreshSecond(extraConfigJson.optInt("bannerRefreshSecond"));
        }
        if (extraConfigJson.has("banner2RefreshSecond")) {
            adConfig.setBanner2RefreshSecond(extraConfigJson.optInt("banner2RefreshSecond"));
        }
        if (extraConfigJson.has("banner3RefreshSecond")) {
            adConfig.setBanner3RefreshSecond(extraConfigJson.optInt("banner3RefreshSecond"));
        }
        if (extraConfigJson.has("nativeBannerRefreshSecond")) {
            adConfig.setNativeBannerRefreshSecond(extraConfigJson.optInt("nativeBannerRefreshSecond"));
        }
        if (extraConfigJson.has("bannerPos")) {
            adConfig.setBannerPos(extraConfigJson.optString("bannerPos"));
        }
        if (extraConfigJson.has("bannerAlign")) {
            adConfig.setBannerAlign(extraConfigJson.optString("bannerAlign"));
        }
        if (extraConfigJson.has("bannerMargin")) {
            adConfig.setBannerMargin(extraConfigJson.optInt("bannerMargin"));
        }
        if (extraConfigJson.has("bannerFullScreen")) {
            adConfig.setBannerFullScreen(extraConfigJson.optBoolean("bannerFullScreen"));
        }
        // banner2广告默认配置
        if (extraConfigJson.has("banner2Pos")) {
            adConfig.setBanner2Pos(extraConfigJson.optString("banner2Pos"));
        }
        if (extraConfigJson.has("banner2Align")) {
            adConfig.setBanner2Align(extraConfigJson.optString("banner2Align"));
        }
        if (extraConfigJson.has("banner2Margin")) {
            adConfig.setBanner2Margin(extraConfigJson.optInt("banner2Margin"));
        }
        // Example: an extra config holding only {"bannerUnitId":"x"} outside test mode leaves the
        // banner id alone but still resets banner2Width to getDefaultWidth().
        if (extraConfigJson.has("banner2Width")) {
            adConfig.setBanner2Width(extraConfigJson.optDouble("banner2Width"));
        } else {
            adConfig.setBanner2Width(adConfig.getDefaultWidth());
        }
        if (extraConfigJson.has("banner2Height")) {
            adConfig.setBanner2Height(extraConfigJson.optDouble("banner2Height"));
        } else {
            adConfig.setBanner2Height(adConfig.getDefaultHeight());
        }
        if (extraConfigJson.has("banner2FullScreen")) {
            adConfig.setBanner2FullScreen(extraConfigJson.optBoolean("banner2FullScreen"));
        } else {
            adConfig.setBanner2FullScreen(adConfig.getDefaultFullScreen());
        }
        // banner3广告默认配置
        if (extraConfigJson.has("banner3Pos")) {
            adConfig.setBanner3Pos(extraConfigJson.optString("banner3Pos"));
        }
        if (extraConfigJson.has("banner3Align")) {
            adConfig.setBanner3Align(extraConfigJson.optString("banner3Align"));
        }
        if (extraConfigJson.has("banner3Margin")) {
            adConfig.setBanner3Margin(extraConfigJson.optInt("banner3Margin"));
        }
        if (extraConfigJson.has("banner3Width")) {
            adConfig.setBanner3Width(extraConfigJson.optDouble("banner3Width"));
        } else {
            adConfig.setBanner3Width(adConfig.getDefaultWidth());
        }
        if (extraConfigJson.has("banner3Height")) {
            adConfig.setBanner3Height(extraConfigJson.optDouble("banner3Height"));
        } else {
            adConfig.setBanner3Height(adConfig.getDefaultHeight());
        }
        if (extraConfigJson.has("banner3FullScreen")) {
            adConfig.setBanner3FullScreen(extraConfigJson.optBoolean("banner3FullScreen"));
        } else {
            adConfig.setBanner3FullScreen(adConfig.getDefaultFullScreen());
        }
        // 自渲染banner广告默认配置
        if (extraConfigJson.has("nativeBannerPos")) {
            adConfig.setNativeBannerPos(extraConfigJson.optString("nativeBannerPos"));
        }
        if (extraConfigJson.has("nativeBannerAlign")) {
            adConfig.setNativeBannerAlign(extraConfigJson.optString("nativeBannerAlign"));
        }
        if (extraConfigJson.has("nativeBannerMargin")) {
            adConfig.setNativeBannerMargin(extraConfigJson.optInt("nativeBannerMargin"));
        }
        if (extraConfigJson.has("nativeBannerWidth")) {
            adConfig.setNativeBannerWidth(extraConfigJson.optDouble("nativeBannerWidth"));
        } else {
            adConfig.setNativeBannerWidth(adConfig.getDefaultWidth());
        }
        if (extraConfigJson.has("nativeBannerHeight")) {
            adConfig.setNativeBannerHeight(extraConfigJson.optDouble("nativeBannerHeight"));
        } else {
            adConfig.setNativeBannerHeight(adConfig.getDefaultHeight());
        }
        if (extraConfigJson.has("nativeBannerFullScreen")) {
            adConfig.setNativeBannerFullScreen(extraConfigJson.optBoolean("nativeBannerFullScreen"));
        } else {
            adConfig.setNativeBannerFullScreen(adConfig.getDefaultFullScreen());
        }
        // Native banner alpha has no else branch, so it keeps its earlier value when the key is
        // absent.
        if (extraConfigJson.has("nativeBannerAlpha")) {
            adConfig.setNativeBannerAlpha(extraConfigJson.optDouble("nativeBannerAlpha"));
        }
        // 自渲染广告默认配置
        if (extraConfigJson.has("selfRenderPos")) {
            adConfig.setSelfRenderPos(extraConfigJson.optString("selfRenderPos"));
        }
        if (extraConfigJson.has("selfRenderAlign")) {
            adConfig.setSelfRenderAlign(extraConfigJson.optString("selfRenderAlign"));
        }
        if (extraConfigJson.has("selfRenderMarginX")) {
            adConfig.setSelfRenderMarginX(extraConfigJson.optInt("selfRenderMarginX"));
        }
        if (extraConfigJson.has("selfRenderMarginY")) {
            adConfig.setSelfRenderMarginY(extraConfigJson.optInt("selfRenderMarginY"));
        }
        if (extraConfigJson.has("selfRenderSize")) {
            adConfig.setSelfRenderSize(extraConfigJson.optInt("selfRenderSize"));
        }
        if (extraConfigJson.has("selfRenderAlpha")) {
            adConfig.setSelfRenderAlpha(extraConfigJson.optDouble("selfRenderAlpha"));
        }
        // 自渲染广告刷新时间，单位 s
        if (extraConfigJson.has("selfRenderRefreshSecond")) {
            adConfig.setSelfRenderRefreshSecond(extraConfigJson.optInt("selfRenderRefreshSecond"));
        }
        // 跳过多少次广告
        if (extraConfigJson.has("skipRewardCount")) {
            adConfig.setSkipRewardCount(extraConfigJson.optInt("skipRewardCount"));
        }
        // 自渲染2广告默认配置
        if (extraConfigJson.has("selfRender2Pos")) {
            adConfig.setSelfRender2Pos(extraConfigJson.optString("selfRender2Pos"));
        }
        if (extraConfigJson.has("selfRender2Align")) {
            adConfig.setSelfRender2Align(extraConfigJson.optString("selfRender2Align"));
        }
        if (extraConfigJson.has("selfRender2MarginX")) {
            adConfig.setSelfRender2MarginX(extraConfigJson.optInt("selfRender2MarginX"));
        }
        if (extraConfigJson.has("selfRender2MarginY")) {
            adConfig.setSelfRender2MarginY(extraConfigJson.optInt("selfRender2MarginY"));
        }
        // 自渲染2广告刷新时间，单位 s
        if (extraConfigJson.has("selfRender2RefreshSecond")) {
            adConfig.setSelfRender2RefreshSecond(extraConfigJson.optInt("selfRender2RefreshSecond"));
        }
        // 流内广告默认配置
        if (extraConfigJson.has("feedPos")) {
            adConfig.setFeedPos(extraConfigJson.optString("feedPos"));
        }
        if (extraConfigJson.has("feedMargin")) {
            adConfig.setFeedMargin(extraConfigJson.optInt("feedMargin"));
        }
        // 信息流广告自动关闭时间，单位秒
        if (extraConfigJson.has("feedAutoCloseSecond")) {
            adConfig.setFeedAutoCloseSecond(extraConfigJson.optDouble("feedAutoCloseSecond"));
        }
    }

    /**
     * Asks a remote zone endpoint for the current city on OkHttp's background thread, caches it
     * and updates the static city field. When force is true and the city differs from the cached
     * one, it triggers a new remote config fetch.
     */
    public static void updateCity(Context context, boolean force) {
        Request request = new Request.Builder()
                .url("https://api.bilibili.com/x/web-interface/zone")
                .get()
                .build();
        HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // On failure only a log line is written; city and the cached value stay as they
                // were.
                AdLog.error(tag, "updateCity fail.", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read as a string and parsed; no data object means nothing is
                // changed.
                if (response.body() != null) {
                    JSONObject json = JsonUtil.parse(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String currentCity = data.optString("city");
                        AdLog.info(tag, "city: " + currentCity);
                        // An empty city returns before caching, so the previous cached city
                        // survives a blank answer.
                        if (TextUtils.isEmpty(currentCity)) {
                            return;
                        }
                        // 判断城市是否变化
                        String cachedCity = AdNetworkUtil.getString(context, "KEY_CITY", "");
                        // 缓存城市
                        AdNetworkUtil.putString(context, "KEY_CITY", currentCity);
                        city = currentCity;
                        // Example: on the first run the cached city is "", so any non-empty city
                        // counts as a change and, with force true, refetches the config without
                        // retry and with an empty callback.
                        if (!currentCity.equals(cachedCity) && force) {
                            // 城市有变化，重新请求广告配置
                            fetchRemoteConfig(context, () -> {
                            }, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 异步获取远程配置信息
     *
     * @param callback 获取完成回调
     */
    public static void fetchRemoteConfigDefault(Context context, ConfigCallback callback) {
        // Convenience form of fetchRemoteConfig with retry disabled.
        fetchRemoteConfig(context, callback, false);
    }

    /**
     * 异步获取远程配置信息
     *
     * @param callback 获取完成回调
     */
    public static void fetchRemoteConfig(Context context, ConfigCallback callback, Boolean enableRetry) {
        // dev渠道不请求
        // The dev channel never hits the network but still completes the callback, so callers
        // waiting on it are not left hanging.
        if (channel != null && channel.equals("dev")) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // The request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        // Success hands the raw text to onRemoteConfigLoaded, which parses it and completes the
        // callback; failure completes the callback directly, so the callback runs once on either
        // path.
        HttpManager.getInstance().get("/track/getConfig", params, new RemoteConfigListener() {
            @Override
            public void onSuccess(String text) {
                onRemoteConfigLoaded(context, callback, text);
            }

            @Override
            public void onFail(String msg) {
                Log.d(getTag(), "getRemoteConfig fail: " + msg);

                // enableRetry must be non-null here, since it is unboxed. When it is true, a
                // failed fetch forces reviewing back to true both in memory and in preferences;
                // when false, the failure leaves the previous state untouched.
                if (enableRetry) {
                    reviewing = true;
                    AdNetworkUtil.putBoolean(context, "KEY_REVIEWING", true);
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Common entry point for the server and CDN paths, so both apply a config the same way.
     */
    public static void onRemoteConfigLoaded(Context context, ConfigCallback callback, String text) {
        parseRemoteConfig(context, callback, text);
    }

    /**
     * Applies a remote JSON config onto the shared adConfig and static fields, persists the two
     * flags and then completes the callback. adConfig must already exist.
     */
    public static void parseRemoteConfig(Context context, ConfigCallback callback, String text) {
        AdLog.info(tag, "parseRemoteConfig: " + text);
        JSONObject json = JsonUtil.parse(text);
        // A missing KEY_REVIEWING counts as still reviewing.
        reviewing = json.optBoolean("KEY_REVIEWING", true);
        skipAntiAddict = json.optBoolean("KEY_SKIP_ANTI_ADDICT", false);
        AdNetworkUtil.putBoolean(context, "KEY_REVIEWING", reviewing);
        AdNetworkUtil.putBoolean(context, "KEY_SKIP_ANTI_ADDICT", skipAntiAddict);
        // True only when not reviewing and AdSdkState reports hide-ads enabled; for example
        // KEY_REVIEWING false with hide-ads enabled gives true, while any reviewing state gives
        // false.
        reviewingAdsHidden = !reviewing && AdSdkState.isHideAdsEnabled();
        // Uses the opt-with-fallback reads, so keys this JSON lacks are reset to
        // parseExtraConfig's fallbacks, dropping values that came from the base config.
        parseExtraConfig(adConfig, json);
        timestamp = json.optString("ts");
        // Both task timings fall back to 500, the same value the static fields start with.
        taskDelay = json.optLong("td", 500);
        taskCoolDown = json.optLong("tcd", 500);
        tsRetry = json.optBoolean("tsr", true);
        appKey = json.optString("ak");
        // 获取extra配置字段，覆盖配置中的广告位
        try {
            // getString throws JSONException when adExtraConfig is absent; the catch then also
            // skips the adSceneConfig step, so scene config is only applied when adExtraConfig is
            // present.
            String extraConfig = json.getString("adExtraConfig");
            if (!TextUtils.isEmpty(extraConfig)) {
                JSONObject extraConfigJson = JsonUtil.parse(extraConfig);
                parseUnitIds(adConfig, extraConfigJson);
            }
            // 获取场景广告配置
            String sceneConfig = json.optString("adSceneConfig");
            if (!TextUtils.isEmpty(sceneConfig)) {
                JSONObject sceneConfigJson = JsonUtil.parse(sceneConfig);
                adConfig.setSceneConfig(sceneConfigJson);
            }
        } catch (JSONException e) {
            // The failure is logged with the whole response text, and execution continues to the
            // callback.
            Log.d(tag, "getExtraConfig fail: " + text);
        }
        // Reached after both a full and a partial parse, so the callback is always completed once
        // parsing starts without other exceptions.
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void updateRemoteConfigByCdn(Context context, ConfigCallback callback) {
        // The path combines channel and htAppId, e.g. channel "kuaishou01" with htAppId 1001
        // requests "/gmconfig/kuaishou01_1001.json"; both must be loaded first. callback is called
        // without a null check on every path, so it must not be null.
        SignableRequest request = new SignableRequest(HttpMethod.GET, "/gmconfig/" + channel + "_" + htAppId + ".json");
        HttpManager.getInstance().request(request, new RequestCallback() {
            @Override
            public void onError(SignableRequest request, Exception exception) {
                AdLog.warn("updateRemoteConfigAsyncByCdn fail", exception);
                callback.onComplete();
            }

            @Override
            public void onResponse(SignableRequest request, HttpResponse response) {
                try {
                    // Any status other than 200 completes the callback without parsing, leaving
                    // the current config in place.
                    if (response.getCode() != 200) {
                        AdLog.log("updateRemoteConfigAsyncByCdn fail, code=" + response.getCode());
                        callback.onComplete();
                        return;
                    }
                    if (response.getBody() != null) {
                        // The body bytes are decoded with the platform default charset, which is
                        // UTF-8 on Android.
                        onRemoteConfigLoaded(context, callback, new String(response.getBody()));
                    } else {
                        AdLog.log("updateRemoteConfigAsyncByCdn fail, body is null");
                        callback.onComplete();
                    }
                } catch (Throwable e) {
                    // Catches anything thrown while parsing so the caller's callback is still
                    // completed.
                    AdLog.warn("unknown error", e);
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Replaces the manifest channel with the sub-package channel for juliang/toutiao and kuaishou
     * builds; an empty result keeps the manifest value. channel must already be non-null, and
     * later readers such as parseBaseConfig and updateRemoteConfigByCdn see the replaced value,
     * while isDev keeps the manifest-based result.
     */
    public static void initChannel(Context context) {
        if (channel.startsWith("juliang")
                || channel.startsWith("toutiao")) {
            String toutiaoChannel = ToutiaoChannelUtil.getChannel(context);
            if (!TextUtils.isEmpty(toutiaoChannel)) {
                channel = toutiaoChannel;
                Log.d(tag, "设置头条分包渠道号：" + toutiaoChannel);
            }
        } else if (channel.startsWith("kuaishou")) {
            String kuaishouChannel = ChannelUtil.getChannel(context);
            if (!TextUtils.isEmpty(kuaishouChannel)) {
                channel = kuaishouChannel;
                Log.d(tag, "设置快手分包渠道号：" + kuaishouChannel);
            }
        }
    }

    public static boolean getMetaBoolean(Bundle bundle, String key, Boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * An int value of 0 is treated as unset, so a required key explicitly set to 0 throws just
     * like a missing one; an optional missing key returns 0.
     */
    public static Integer getMetaInt(Bundle bundle, String key, boolean optional) {
        int value = bundle.getInt(key, 0);
        if (value == 0 && !optional) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    /**
     * The value must be stored as a string (Bundle.getString gives null for a numeric entry, which
     * counts as missing) and its first character is dropped before parsing. Example: "x12345"
     * gives 12345, while a one-character value leaves "" and throws NumberFormatException.
     */
    public static Long getMetaLong(Bundle bundle, String key, boolean optional) {
        String str = bundle.getString(key);
        if (str == null) {
            if (optional) {
                return 0L;
            }
            throw new RuntimeException("please set " + key);
        }
        return Long.parseLong(str.substring(1));
    }

    /**
     * A null defValue makes the key required; otherwise the default replaces a missing value.
     */
    public static String getMetaString(Bundle bundle, String key, String defValue) {
        String value = bundle.getString(key);
        if (value == null) {
            if (defValue == null) {
                throw new RuntimeException("please set " + key);
            }
            return defValue;
        }
        return value;
    }

    /**
     * Unlike getMetaString, a missing optional key returns null rather than a default.
     */
    public static String getMetaStringOptional(Bundle bundle, String key, boolean optional) {
        String value = bundle.getString(key);
        if (value == null) {
            if (!optional) {
                throw new RuntimeException("please set " + key);
            }
        }
        return value;
    }

    /**
     * Insert ids first and reward ids after them, in the order AdConfig gives them.
     */
    public static String[] collectAdIds() {
        List<String> adUnitIds = new ArrayList<>();
        ListHelper.addAll(adUnitIds, adConfig.getInsertIds());
        ListHelper.addAll(adUnitIds, adConfig.getRewardIds());
        return adUnitIds.toArray(new String[0]);
    }

    /**
     * Banner ids followed by banner2 ids.
     */
    public static String[] collectBannerIds() {
        List<String> adUnitIds = new ArrayList<>();
        ListHelper.addAll(adUnitIds, adConfig.getBannerIds());
        ListHelper.addAll(adUnitIds, adConfig.getBanner2Ids());
        return adUnitIds.toArray(new String[0]);
    }

    public static String[] collectSplashIds() {
        List<String> adUnitIds = new ArrayList<>();
        ListHelper.addAll(adUnitIds, adConfig.getSplashIds());
        return adUnitIds.toArray(new String[0]);
    }

    /**
     * Copies AdConfig's full unit id collection into a new array.
     */
    public static String[] collectAdUnitIds() {
        List<String> adUnitIds = new ArrayList<>();
        ListHelper.addAll(adUnitIds, adConfig.getAllUnitIds());
        return adUnitIds.toArray(new String[0]);
    }

    /**
     * Required keys (MAIN_ACTIVITY, UMENG_APPKEY, UMENG_CHANNEL, HT_APP_ID, HT_SERVER_URL,
     * COMPANY_CODE) throw a RuntimeException when absent, stopping initialization at the first one
     * missing.
     */
    public static void loadMetaData(Application application) {
        try {
            // If the manifest declares no meta-data at all, metaData is null and the first lookup
            // throws NullPointerException. Fields assigned before a failing key keep their new
            // values.
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            mainClassName = getMetaStringOptional(applicationInfo.metaData, "MAIN_ACTIVITY", false);
            umengAppKey = getMetaStringOptional(applicationInfo.metaData, "UMENG_APPKEY", false);
            channel = getMetaStringOptional(applicationInfo.metaData, "UMENG_CHANNEL", false);
            // Parsed by getMetaLong, so the manifest string's first character is dropped.
            htAppId = getMetaLong(applicationInfo.metaData, "HT_APP_ID", false);
            serverUrl = getMetaStringOptional(applicationInfo.metaData, "HT_SERVER_URL", false);
            // Optional, but toString of the returned 0 gives "0" rather than null when TT_APP_ID
            // is unset.
            toutiaoAppId = getMetaInt(applicationInfo.metaData, "TT_APP_ID", true).toString();
            adTimeAppKey = getMetaStringOptional(applicationInfo.metaData, "AT_APPKEY", true);
            // Computed from the manifest channel, before initChannel can replace it.
            isDev = channel.equals("dev");
            unzipDataType = getMetaInt(applicationInfo.metaData, "UNZIP_DATA_TYPE", true);
            forceAgreePrivacy = getMetaBoolean(applicationInfo.metaData, "FORCE_AGREE_PRIVACY", false);
            // Required, and a value of 0 is rejected the same as a missing key.
            companyCode = getMetaInt(applicationInfo.metaData, "COMPANY_CODE", false);
            addOverlayByWm = getMetaBoolean(applicationInfo.metaData, "ADD_OVERLAY_BY_WM", false);
            pauseBySchedule = getMetaBoolean(applicationInfo.metaData, "PAUSE_BY_SCHEDULE", false);
            copyrightCode = getMetaStringOptional(applicationInfo.metaData, "COPYRIGHT_CODE", true);
            copyrightCompany = getMetaStringOptional(applicationInfo.metaData, "COPYRIGHT_COMPANY", true);
            // Privacy placement defaults to LEFT and TOP, stored as enum name strings.
            privacyAlign = getMetaString(applicationInfo.metaData, "PRIVACY_ALIGN", AdConfig.Align.LEFT.name());
            privacyPos = getMetaString(applicationInfo.metaData, "PRIVACY_POS", AdConfig.MarginPosition.TOP.name());
            // 默认0
            privacyMargin = getMetaInt(applicationInfo.metaData, "PRIVACY_MARGIN", true);
            playMusic = getMetaBoolean(applicationInfo.metaData, "PLAY_MUSIC", false);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the package lookup failure is wrapped here; the RuntimeExceptions from missing
            // keys pass through unchanged.
            throw new RuntimeException("getMetaString fail.", e);
        }
    }
}
