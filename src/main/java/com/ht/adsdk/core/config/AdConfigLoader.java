/*
 * Builds the SDK's process-wide settings in static fields. readMetaData copies manifest meta-data
 * values. init loads the bundled ad-unit configuration from assets and reads device and cached
 * values. The fetch methods later lay a server-sent JSON over the same AdUnitIdConfig. The track
 * API (fetchTrackConfig), the CDN file (fetchCdnConfig) and a city lookup that can call
 * fetchTrackConfig all reach handleConfigJson, which sets reviewing and showAds, persists flags
 * and calls the callback. readMetaData must run before init because loadConfig branches on
 * channel, and init must run before remote config is applied or unit ids are read, since both use
 * unitConfig.
 */
package com.ht.adsdk.core.config;

import ad.support.AdSdkPrefs;
import ad.support.AssetFiles;
import ad.support.ChannelFilter;
import ad.support.CipherUtil;
import ad.support.ConfigHosts;
import ad.support.DeviceInfo;
import ad.support.JsonUtil;
import ad.support.LogUtil;
import ad.support.StringListUtils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.api.enums.HttpMethod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.HttpClient;
import net.ResponseCallback;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpResponse;

import kuaishou.KuaishouChannel;

import listener.ConfigCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import toutiao.ToutiaoChannel;

public class AdConfigLoader {
    public static final String logTag = "HT_AD_" + AdConfigLoader.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Null until init runs. After that, handleConfigJson updates the same instance in place, so
     * holders of this reference see remote values without fetching it again.
     */
    public static AdUnitIdConfig unitConfig;
    public static Long htAppId;
    public static String packageName;
    public static String mainActivity;
    public static String umengAppKey;
    public static String channel;
    public static String ttAppId;
    public static String atAppKey;
    public static boolean devMode;
    public static boolean debugEnabled;
    public static Integer unzipDataType;
    public static boolean forceAgreePrivacy;
    /**
     * Stays false until a remote config sets it, or until fetchTrackConfig fails with
     * useDomainConfig true and forces it to true. handleConfigJson also persists it under
     * KEY_REVIEWING.
     */
    public static boolean reviewing = false;
    public static boolean active;
    public static Integer appVersionCode;
    public static String deviceInfo;
    public static String deviceId;
    public static String deviceSerial;
    public static String extraInfo;
    public static String city;
    public static String reservedValue;
    public static boolean addOverlayByWm;
    public static boolean pauseBySchedule = false;
    public static String copyrightCode;
    public static Integer companyCode;
    /**
     * Only handleConfigJson computes this, so it stays false in any process where no remote config
     * has been applied.
     */
    public static boolean showAds = false;

    /**
     * 获取Meta数据
     */
    public static void readMetaData(Application application) {
        // Keys marked as required throw a RuntimeException from the helpers, so a manifest missing
        // MAIN_ACTIVITY, UMENG_APPKEY, UMENG_CHANNEL, HT_APP_ID or COMPANY_CODE stops startup
        // here.
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = appInfo.metaData;
            mainActivity = getStringMeta(aBundle, "MAIN_ACTIVITY", false);
            umengAppKey = getStringMeta(aBundle, "UMENG_APPKEY", false);
            channel = getStringMeta(aBundle, "UMENG_CHANNEL", false);
            mainActivity = getStringMeta(aBundle, "MAIN_ACTIVITY", false);
            htAppId = getLongMeta(aBundle, "HT_APP_ID", false);
            // TT_APP_ID is optional and read as an int, so when it is absent ttAppId becomes the
            // string "0" rather than null.
            ttAppId = getIntMeta(aBundle, "TT_APP_ID", true).toString();
            atAppKey = getStringMeta(aBundle, "AT_APPKEY", true);
            // channel is required above, so it is non-null here.
            devMode = channel.equals("dev");
            unzipDataType = getIntMeta(aBundle, "UNZIP_DATA_TYPE", true);
            // For the boolean reads the third argument is the default value, not an optional flag,
            // so absent keys read as false.
            forceAgreePrivacy = getBooleanMeta(aBundle, "FORCE_AGREE_PRIVACY", false);
            companyCode = getIntMeta(aBundle, "COMPANY_CODE", false);
            addOverlayByWm = getBooleanMeta(aBundle, "ADD_OVERLAY_BY_WM", false);
            pauseBySchedule = getBooleanMeta(aBundle, "PAUSE_BY_SCHEDULE", false);
            copyrightCode = getStringMeta(aBundle, "COPYRIGHT_CODE", true);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the app's own package is looked up, and the checked exception is wrapped so
            // callers need not declare it.
            throw new RuntimeException("getMetaString fail.", e);
        }
    }

    /**
     * Returns null for a missing optional key; a missing required key throws with the key in the
     * message.
     */
    public static String getStringMeta(Bundle bundle, String key, boolean isOptional) {
        String value = bundle.getString(key);
        if (value == null && !isOptional) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    public static Long getLongMeta(Bundle bundle, String key, boolean isOptional) {
        String value = bundle.getString(key);
        if (value == null) {
            if (!isOptional) {
                throw new RuntimeException("please set " + key);
            } else {
                return 0L;
            }
        }
        // The value is read as a string and its first character is dropped before parsing, so a
        // stored "x42" gives 42L. A value that is not digits after that first character throws
        // NumberFormatException.
        return Long.parseLong(value.substring(1));
    }

    public static Integer getIntMeta(Bundle bundle, String key, boolean isOptional) {
        // A stored 0 cannot be told apart from an absent key. A required key set to 0 therefore
        // throws as if it were missing, and an absent optional key returns 0.
        int value = bundle.getInt(key, 0);
        if (value == 0 && !isOptional) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    public static boolean getBooleanMeta(Bundle bundle, String key, Boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // loadConfig reads channel, so readMetaData must already have run. Each init call replaces
        // unitConfig with a fresh instance, which drops any remote values applied earlier.
        unitConfig = loadConfig(context);
        //初始化一些参数
        active = AdSdkPrefs.getBoolean(context, "KEY_ACTIVE", false);
        deviceId = DeviceInfo.getAndroidId(context);
        deviceSerial = DeviceInfo.getMacAddress(context);
        appVersionCode = DeviceInfo.getVersionCode(context);
        // deviceInfo receives the app's version name, not a device description.
        deviceInfo = DeviceInfo.getVersionName(context);
        packageName = context.getPackageName();
        city = AdSdkPrefs.getString(context, "KEY_CITY", null);

        //初始化网络
        HttpClient.getInstance().init();
    }

    /**
     * 加载配置
     */
    public static AdUnitIdConfig loadConfig(Context context) {
        // Created before the try so that a failure still returns an instance. Fields set before
        // the failure keep their parsed values, and the rest keep the class defaults.
        AdUnitIdConfig unitConfig = new AdUnitIdConfig();
        try {
            String config;
            // The placeholder channel name selects the plain-text asset. Every other channel reads
            // the encrypted asset and decrypts it with a key derived from the package name, so
            // that asset has to match this package.
            if (channel.equals("CHANNEL_PLACEHOLDER")) {
                config = AssetFiles.readAssetText(ConfigHosts.getConfigFileName(true), context);
            } else {
                byte[] encrypted = AssetFiles.readAssetBytes(ConfigHosts.getConfigFileName(false), context);
                String key = CipherUtil.deriveKey(context.getPackageName());
                byte[] data = CipherUtil.decrypt(encrypted, key);
                config = new String(data, StandardCharsets.UTF_8);
            }

            // the decrypted config holds the app secret, so its content is not logged
            LogUtil.logDebug(logTag, "parseConfig");
            // Missing keys fall back to the default given in each opt call, and so does a value
            // that the org.json opt methods cannot convert to the requested type.
            JSONObject rootJson = new JSONObject(config);
            unitConfig.setAppId(rootJson.optString("appId", ""));
            unitConfig.setAppName(rootJson.optString("appName", ""));
            unitConfig.setAppSecret(rootJson.optString("appSecret", ""));
            unitConfig.setOrientation(rootJson.optInt("orientation", 1));
            unitConfig.setRotatable(rootJson.optBoolean("rotatable", false));

            unitConfig.setBannerUnitId(rootJson.optString("bannerUnitId", ""));
            unitConfig.setSplashUnitId(rootJson.optString("splashUnitId", ""));
            unitConfig.setInsertUnitId(rootJson.optString("insertUnitId", ""));
            unitConfig.setInterFullUnitId(rootJson.optString("interFullUnitId", ""));
            unitConfig.setRewardUnitId(rootJson.optString("rewardUnitId", ""));
            unitConfig.setFeedUnitId(rootJson.optString("feedUnitId", ""));
            unitConfig.setSelfRenderUnitId(rootJson.optString("selfRenderUnitId", ""));
            unitConfig.setSelfRender2UnitId(rootJson.optString("selfRender2UnitId", ""));
            unitConfig.setBanner2UnitId(rootJson.optString("banner2UnitId", ""));
            unitConfig.setNativeBannerUnitId(rootJson.optString("nativeBannerUnitId", ""));
            unitConfig.setNativeBanner2UnitId(rootJson.optString("nativeBanner2UnitId", ""));

            unitConfig.setBannerWidth(rootJson.optDouble("bannerWidth", 640.0));
            unitConfig.setBannerHeight(rootJson.optDouble("bannerHeight", 100.0));
            unitConfig.setBannerDelay(rootJson.optInt("bannerDelay", 10));
            unitConfig.setBannerPos(rootJson.optString("bannerPos", ""));
            unitConfig.setBannerAlign(rootJson.optString("bannerAlign", AdUnitIdConfig.Align.CENTER.name()));
            unitConfig.setBannerMargin(rootJson.optInt("bannerMargin", 0));
            unitConfig.setBannerFullScreen(rootJson.optBoolean("bannerFullScreen", true));
            unitConfig.setBanner2Pos(rootJson.optString("banner2Pos", ""));
            unitConfig.setBanner2Align(rootJson.optString("banner2Align", AdUnitIdConfig.Align.CENTER.name()));
            unitConfig.setBanner2Margin(rootJson.optInt("banner2Margin", 0));
            // These three fall back to the banner values set just above, so they must stay after
            // the bannerWidth, bannerHeight and bannerFullScreen lines. For example, bannerWidth
            // 720 with no banner2Width gives banner2Width 720.
            unitConfig.setBanner2Width(rootJson.optDouble("banner2Width", unitConfig.getBannerWidth()));
            unitConfig.setBanner2Height(rootJson.optDouble("banner2Height", unitConfig.getBannerHeight()));
            unitConfig.setBanner2FullScreen(rootJson.optBoolean("banner2FullScreen", unitConfig.getBannerFullScreen()));
            unitConfig.setSelfRenderPos(rootJson.optString("selfRenderPos", AdUnitIdConfig.Pos.TOP.name()));
            unitConfig.setSelfRenderAlign(rootJson.optString("selfRenderAlign", AdUnitIdConfig.Align.LEFT.name()));
            unitConfig.setSelfRenderMarginX(rootJson.optInt("selfRenderMarginX", 0));
            unitConfig.setSelfRenderMarginY(rootJson.optInt("selfRenderMarginY", 0));
            unitConfig.setSelfRender2Pos(rootJson.optString("selfRender2Pos", AdUnitIdConfig.Pos.TOP.name()));
            unitConfig.setSelfRender2Align(rootJson.optString("selfRender2Align", AdUnitIdConfig.Align.LEFT.name()));
            unitConfig.setSelfRender2MarginX(rootJson.optInt("selfRender2MarginX", 0));
            unitConfig.setSelfRender2MarginY(rootJson.optInt("selfRender2MarginY", 0));
            unitConfig.setSelfRenderSize(rootJson.optInt("selfRenderSize", 75));
            unitConfig.setSelfRenderAlpha(rootJson.optDouble("selfRenderAlpha", 1.0));
            unitConfig.setSelfRenderRefreshSecond(rootJson.optInt("selfRenderRefreshSecond", 15));
            unitConfig.setSelfRender2RefreshSecond(rootJson.optInt("selfRender2RefreshSecond", 60));
            unitConfig.setSkipRewardCount(rootJson.optInt("skipRewardCount", 0));
            unitConfig.setFeedPos(rootJson.optString("feedPos", AdUnitIdConfig.Pos.CENTER.name()));
            unitConfig.setFeedMargin(rootJson.optInt("feedMargin", 0));

            // optString returns an empty string for an absent key, so the scene config is set only
            // when the key holds text. JsonUtil then parses that text into its own object.
            if (!TextUtils.isEmpty(rootJson.optString("sceneConfig"))) {
                unitConfig.setSceneConfig(JsonUtil.parseJsonObject(rootJson.optString("sceneConfig")));
            }

            // handleConfigJson later overwrites these same basic fields with remote values.
            parseBasicConfig(unitConfig, rootJson);
        } catch (Exception ex) {
            // Any failure here is only logged, including a missing asset, a decryption error or
            // invalid JSON, and the caller gets the partly filled instance.
            LogUtil.logError(logTag, "htgm加载失败", ex);
        }
        return unitConfig;
    }

    public static void applyRemoteConfig(Context context, ConfigCallback callback, String config) {
        handleConfigJson(context, callback, config);
    }

    /**
     * Writes every field on each call. When the remote JSON lacks a key, the field returns to the
     * default below instead of keeping the value from the asset. AdFrequencyController multiplies
     * timingInterPeriod by 1000 and compares it with milliseconds, so it is a count of seconds.
     */
    public static void parseBasicConfig(AdUnitIdConfig unitConfig, JSONObject rootJson) {
        unitConfig.setShowSelfRender(rootJson.optBoolean("showSelfRender", true));
        unitConfig.setShowBanner2(rootJson.optBoolean("showBanner2", true));
        unitConfig.setTimingInterPeriod(rootJson.optInt("timingInterPeriod", 90));
        unitConfig.setRewardTimingInsert(rootJson.optInt("rewardTimingInsert", 3));
        unitConfig.setRewardTimingInsertAdType(rootJson.optInt("rewardTimingInsertAdType", 7));
        unitConfig.setRewardFirstInsert(rootJson.optBoolean("rewardFirstInsert", false));
        unitConfig.setRewardFirstFullVideo(rootJson.optBoolean("rewardFirstFullVideo", false));
        unitConfig.setFullVideoTimesInsert(rootJson.optInt("fullVideoTimesInsert", 0));
        unitConfig.setFullVideoTimesInsertAdType(rootJson.optInt("fullVideoTimesInsertAdType", 1));
        unitConfig.setInsertCoolDownSecond(rootJson.optInt("insertCoolDownSecond", 0));
        unitConfig.setTimingAdModel(rootJson.optInt("timingAdModel", 3));
        unitConfig.setTimingAdType(rootJson.optInt("timingAdType", 2));
        unitConfig.setInsertAdType(rootJson.optInt("insertAdType", 4));
        unitConfig.setFullVideoAdType(rootJson.optInt("fullVideoAdType", 1));
        unitConfig.setEnterAdType(rootJson.optInt("enterAdType", 0));
        unitConfig.setAfterRewardAdType(rootJson.optInt("afterRewardAdType", 4));
        unitConfig.setSceneCoolDownSecond(rootJson.optInt("sceneCoolDownSecond", 0));
        unitConfig.setSceneRandomRatio(rootJson.optInt("sceneRandomRatio", 10));
        unitConfig.setFullVideoCloseAdRatio(rootJson.optInt("fullVideoCloseAdRatio", 68));
        unitConfig.setFullVideoCloseInsertRatio(rootJson.optInt("fullVideoCloseInsertRatio", 50));
    }

    /**
     * Unlike parseBasicConfig, only keys present in the JSON replace a field, and absent keys keep
     * whatever the asset or an earlier call set. The banner2 width, height and full-screen values
     * are the exception: when absent, they are copied from the current banner values. Banner,
     * splash, insert, inter-full and reward unit ids are not handled here and keep their asset
     * values.
     */
    public static void parseExtraUnitConfig(AdUnitIdConfig unitConfig, JSONObject json) {
        if (json.has("feedUnitId")) {
            unitConfig.setFeedUnitId(json.optString("feedUnitId"));
        }
        if (json.has("selfRenderUnitId")) {
            unitConfig.setSelfRenderUnitId(json.optString("selfRenderUnitId"));
        }
        if (json.has("selfRender2UnitId")) {
            unitConfig.setSelfRender2UnitId(json.optString("selfRender2UnitId"));
        }
        if (json.has("banner2UnitId")) {
            unitConfig.setBanner2UnitId(json.optString("banner2UnitId"));
        }
        if (json.has("nativeBannerUnitId")) {
            unitConfig.setNativeBannerUnitId(json.optString("nativeBannerUnitId"));
        }
        if (json.has("nativeBanner2UnitId")) {
            unitConfig.setNativeBanner2UnitId(json.optString("nativeBanner2UnitId"));
        }
        if (json.has("bannerWidth")) {
            unitConfig.setBannerWidth(json.optDouble("bannerWidth"));
        }
        if (json.has("bannerHeight")) {
            unitConfig.setBannerHeight(json.optDouble("bannerHeight"));
        }
        if (json.has("bannerDelay")) {
            unitConfig.setBannerDelay(json.optInt("bannerDelay"));
        }
        if (json.has("bannerPos")) {
            unitConfig.setBannerPos(json.optString("bannerPos"));
        }
        if (json.has("bannerAlign")) {
            unitConfig.setBannerAlign(json.optString("bannerAlign"));
        }
        if (json.has("bannerMargin")) {
            unitConfig.setBannerMargin(json.optInt("bannerMargin"));
        }
        if (json.has("bannerFullScreen")) {
            unitConfig.setBannerFullScreen(json.optBoolean("bannerFullScreen"));
        }
        if (json.has("banner2Pos")) {
            unitConfig.setBanner2Pos(json.optString("banner2Pos"));
        }
        if (json.has("banner2Align")) {
            unitConfig.setBanner2Align(json.optString("banner2Align"));
        }
        if (json.has("banner2Margin")) {
            unitConfig.setBanner2Margin(json.optInt("banner2Margin"));
        }
        // Runs after the bannerWidth and bannerHeight checks, so a remote bannerWidth without
        // banner2Width flows into banner2Width. For example, a JSON holding only bannerWidth 600
        // sets both widths to 600.
        if (json.has("banner2Width")) {
            unitConfig.setBanner2Width(json.optDouble("banner2Width"));
        } else {
            unitConfig.setBanner2Width(unitConfig.getBannerWidth());
        }
        if (json.has("banner2Height")) {
            unitConfig.setBanner2Height(json.optDouble("banner2Height"));
        } else {
            unitConfig.setBanner2Height(unitConfig.getBannerHeight());
        }
        if (json.has("banner2FullScreen")) {
            unitConfig.setBanner2FullScreen(json.optBoolean("banner2FullScreen"));
        } else {
            unitConfig.setBanner2FullScreen(unitConfig.getBannerFullScreen());
        }
        if (json.has("selfRenderPos")) {
            unitConfig.setSelfRenderPos(json.optString("selfRenderPos"));
        }
        if (json.has("selfRenderAlign")) {
            unitConfig.setSelfRenderAlign(json.optString("selfRenderAlign"));
        }
        if (json.has("selfRenderMarginX")) {
            unitConfig.setSelfRenderMarginX(json.optInt("selfRenderMarginX"));
        }
        if (json.has("selfRenderMarginY")) {
            unitConfig.setSelfRenderMarginY(json.optInt("selfRenderMarginY"));
        }
        if (json.has("selfRenderSize")) {
            unitConfig.setSelfRenderSize(json.optInt("selfRenderSize"));
        }
        if (json.has("selfRenderAlpha")) {
            unitConfig.setSelfRenderAlpha(json.optDouble("selfRenderAlpha"));
        }
        if (json.has("selfRenderRefreshSecond")) {
            unitConfig.setSelfRenderRefreshSecond(json.optInt("selfRenderRefreshSecond"));
        }
        if (json.has("skipRewardCount")) {
            unitConfig.setSkipRewardCount(json.optInt("skipRewardCount"));
        }
        if (json.has("selfRender2Pos")) {
            unitConfig.setSelfRender2Pos(json.optString("selfRender2Pos"));
        }
        if (json.has("selfRender2Align")) {
            unitConfig.setSelfRender2Align(json.optString("selfRender2Align"));
        }
        if (json.has("selfRender2MarginX")) {
            unitConfig.setSelfRender2MarginX(json.optInt("selfRender2MarginX"));
        }
        if (json.has("selfRender2MarginY")) {
            unitConfig.setSelfRender2MarginY(json.optInt("selfRender2MarginY"));
        }
        if (json.has("selfRender2RefreshSecond")) {
            unitConfig.setSelfRender2RefreshSecond(json.optInt("selfRender2RefreshSecond"));
        }
        if (json.has("feedPos")) {
            unitConfig.setFeedPos(json.optString("feedPos"));
        }
        if (json.has("feedMargin")) {
            unitConfig.setFeedMargin(json.optInt("feedMargin"));
        }
    }

    /**
     * Stores reviewing and the anti-addiction flag first, then derives showAds, then applies the
     * basic fields, the extra unit config and the scene config to unitConfig. The callback runs
     * last, after the catch, so a JSON error in the extra or scene part does not stop it.
     */
    public static void handleConfigJson(Context context, ConfigCallback callback, String config) {
        JSONObject json = JsonUtil.parseJsonObject(config);
        reviewing = json.optBoolean("KEY_REVIEWING", false);
        AdSdkPrefs.putBoolean(context, "KEY_REVIEWING", reviewing);
        AdSdkPrefs.putBoolean(context, "KEY_SKIP_ANTI_ADDICT", json.optBoolean("KEY_SKIP_ANTI_ADDICT", false));
        // Ads are shown only when the server does not flag reviewing and ChannelFilter reports a
        // non-green channel. A missing KEY_REVIEWING counts as false.
        showAds = !reviewing && ChannelFilter.isNotGreenChannel();
        // unitConfig is updated in place, so init must have run before this.
        parseBasicConfig(unitConfig, json);
        try {
            // getString throws when adExtraConfig is absent, which jumps to the catch and skips
            // adSceneConfig too. optString below returns an empty string instead of throwing.
            String extraConfig = json.getString("adExtraConfig");
            if (!TextUtils.isEmpty(extraConfig)) {
                JSONObject jsonObject = JsonUtil.parseJsonObject(extraConfig);
                parseExtraUnitConfig(unitConfig, jsonObject);
            }
            String sceneConfig = json.optString("adSceneConfig");
            if (!TextUtils.isEmpty(sceneConfig)) {
                JSONObject jsonObject = JsonUtil.parseJsonObject(sceneConfig);
                // Replaces the scene config loaded from the asset only when the remote text is
                // non-empty.
                unitConfig.setSceneConfig(jsonObject);
            }
        } catch (JSONException e) {
            // Fields applied before the exception stay applied; nothing is rolled back.
            Log.d(logTag, "getExtraConfig fail: " + config);
        }

        // The callback may be null here, unlike in fetchCdnConfig.
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Puts the insert id first and then the inter-full id. addIfNotEmpty leaves out empty ids, so
     * the array holds zero to two entries.
     */
    public static String[] getInterstitialUnitIds() {
        List<String> urls = new ArrayList<>();
        StringListUtils.addIfNotEmpty(urls, unitConfig.getInsertUnitId());
        StringListUtils.addIfNotEmpty(urls, unitConfig.getInterFullUnitId());
        return urls.toArray(new String[]{});
    }

    /**
     * Same pattern as the interstitial ids: self-render first, then self-render 2, with zero to
     * two entries.
     */
    public static String[] getSelfRenderUnitIds() {
        List<String> urls = new ArrayList<>();
        StringListUtils.addIfNotEmpty(urls, unitConfig.getSelfRenderUnitId());
        StringListUtils.addIfNotEmpty(urls, unitConfig.getSelfRender2UnitId());
        return urls.toArray(new String[]{});
    }

    /**
     * Returns a zero- or one-element array.
     */
    public static String[] getFeedUnitIds() {
        List<String> urls = new ArrayList<>();
        StringListUtils.addIfNotEmpty(urls, unitConfig.getFeedUnitId());
        return urls.toArray(new String[]{});
    }

    public static String[] getRewardUnitIds() {
        List<String> urls = new ArrayList<>();
        StringListUtils.addIfNotEmpty(urls, unitConfig.getRewardUnitId());
        return urls.toArray(new String[]{});
    }

    /**
     * Requests the caller's zone from a public endpoint on OkHttp's background thread. The
     * response handler reads data.city, ignores an empty value, and stores the city in KEY_CITY
     * and in the city field. When the city differs from the stored one and this is the main
     * process, it calls fetchTrackConfig again with a no-op callback.
     */
    public static void updateCity(Context context, boolean isMainProcess) {
        String url = "https://api.bilibili.com/x/web-interface/zone";
        Request request = new Request.Builder().url(url).get().build();
        HttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.logError(getLogTag(), "updateCity fail.", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.body() != null) {
                    // OkHttp's string() reads and closes the body, so the body can be read only
                    // once.
                    String data = response.body().string();
                    JSONObject json = JsonUtil.parseJsonObject(data).optJSONObject("data");
                    if (json != null) {
                        String city = json.optString("city");
                        LogUtil.logDebug(getLogTag(), "city: " + city);
                        if (TextUtils.isEmpty(city)) {
                            return;
                        }
                        // The comparison must run before putString, which overwrites the stored
                        // value. On a fresh install any city differs from the empty default and
                        // counts as changed.
                        boolean changed = !city.equals(AdSdkPrefs.getString(context, "KEY_CITY", ""));
                        AdSdkPrefs.putString(context, "KEY_CITY", city);
                        AdConfigLoader.city = city;
                        // Only the main process fetches again; other processes just update the
                        // cached city.
                        if (changed && isMainProcess) {
                            fetchTrackConfig(context, () -> {
                                //doNothing
                            }, false);
                        }
                    }
                }
            }
        });
    }

    public static void fetchRemoteConfig(Context context, ConfigCallback callback) {
        fetchTrackConfig(context, callback, false);
    }

    /**
     * On success the result goes through applyRemoteConfig. On failure the config is left as it
     * is, and only when useDomainConfig is true is reviewing forced on and persisted. Both paths
     * end by calling the callback when it is non-null.
     */
    public static void fetchTrackConfig(Context context, ConfigCallback callback, Boolean useDomainConfig) {
        String url = "/track/getConfig";

        HttpClient.getInstance().requestApi(url, new HashMap<>(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                AdConfigLoader.applyRemoteConfig(context, callback, result);
            }

            @Override
            public void onFailure(String message) {
                Log.d(getLogTag(), "getRemoteConfig fail: " + message);
                if (useDomainConfig) {
                    reviewing = true;
                    AdSdkPrefs.putBoolean(context, "KEY_REVIEWING", true);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Fetches a per-channel, per-app JSON file; for example, channel "dev" and htAppId 42 give
     * /gmconfig/dev_42.json. The path uses channel as it stands, so updateChannel has to have run
     * for a sub-channel name to take effect. Unlike fetchTrackConfig, the callback is invoked
     * without a null check, so it must be non-null.
     */
    public static void fetchCdnConfig(Context context, ConfigCallback callback) {
        String url = "/gmconfig/" + channel + "_" + AdConfigLoader.htAppId + ".json";
        HttpRequest request = new HttpRequest(HttpMethod.GET, url);
        HttpClient.getInstance().execute(request, new HttpCallback() {
            @Override
            public void onFailure(HttpRequest request, Exception e) {
                LogUtil.logErrorWithThrowable("updateRemoteConfigAsyncByCdn fail", e);
                callback.onComplete();
            }

            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                try {
                    // A 200 response with a body leads to applyRemoteConfig. Every other outcome,
                    // including an exception thrown while applying, calls onComplete directly.
                    if (response.getResponseCode() == 200) {
                        if (response.getContent() != null) {
                            // new String(byte[]) decodes with the platform default charset, which
                            // is UTF-8 on Android.
                            String config = new String(response.getContent());
                            AdConfigLoader.applyRemoteConfig(context, callback, config);
                        } else {
                            LogUtil.logDebug("updateRemoteConfigAsyncByCdn fail, body is null");
                            callback.onComplete();
                        }
                    } else {
                        LogUtil.logDebug("updateRemoteConfigAsyncByCdn fail, code=" + response.getResponseCode());
                        callback.onComplete();
                    }
                } catch (Throwable ex) {
                    LogUtil.logErrorWithThrowable("unknown error", ex);
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Replaces channel with the sub-channel that ToutiaoChannel reports for juliang or toutiao
     * channels, or that KuaishouChannel reports for kuaishou channels. An empty result keeps the
     * manifest value. devMode was set from the earlier value and is not recomputed.
     */
    public static void updateChannel(Context context) {
        if (channel.startsWith("juliang") || channel.startsWith("toutiao")) {
            String ttChannel = ToutiaoChannel.getChannel(context);
            if (!TextUtils.isEmpty(ttChannel)) {
                channel = ttChannel;
                Log.d(logTag, "设置头条分包渠道号：" + ttChannel);
            }
        } else if (AdConfigLoader.channel.startsWith("kuaishou")) {
            String kuaishouChannel = KuaishouChannel.getChannel(context);
            if (!TextUtils.isEmpty(kuaishouChannel)) {
                AdConfigLoader.channel = kuaishouChannel;
                Log.d(logTag, "设置快手分包渠道号：" + kuaishouChannel);
            }
        }
    }
}
