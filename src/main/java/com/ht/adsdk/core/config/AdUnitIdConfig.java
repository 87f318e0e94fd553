/*
 * Holds the parsed ad settings in private mutable fields that only its setters can write, with
 * getters for the values the rest of the SDK reads. Values arrive one setter per key, and readers
 * such as Ads.triggerScene see whatever was stored last, so a setting counts only for reads made
 * after its setter ran. No setter checks or converts its argument, so a null string or a negative
 * number is kept as given. Numbers and flags that are never set read as zero and false, and the
 * scene map reads as null. The banner switch and the two track values are fixed in code rather
 * than stored.
 */
package com.ht.adsdk.core.config;

import org.json.JSONObject;

/**
 * The ad unit ids, switches and rules that AdConfigLoader parses from the config asset and the
 * remote config: one field per key, under the key's name. Text fields start empty, never null.
 */
public class AdUnitIdConfig {
    /**
     * Named alignment choices. The align fields below are plain strings, and nothing in this class
     * converts between them and these constants, so a value outside this set is stored as it is.
     */
    public enum Align {LEFT, CENTER, RIGHT}

    /**
     * Named vertical positions; like Align, this class does not apply them to the string pos
     * fields.
     */
    public enum Pos {TOP, CENTER, BOTTOM}

    /**
     * These empty defaults hold only until a setter runs: the setters assign without a null check,
     * so passing null replaces the empty string and the matching getter then returns null.
     */
    private String appId = "", appName = "", appSecret = "";
    private String bannerUnitId = "", splashUnitId = "", insertUnitId = "", interFullUnitId = "", rewardUnitId = "", feedUnitId = "";
    private String selfRenderUnitId = "", selfRender2UnitId = "", banner2UnitId = "", nativeBannerUnitId = "", nativeBanner2UnitId = "";
    /**
     * Position and alignment are kept as free text, exactly as the config gave them; an empty
     * string means no value was set.
     */
    private String bannerPos = "", bannerAlign = "", banner2Pos = "", banner2Align = "";
    private String selfRenderPos = "", selfRenderAlign = "", selfRender2Pos = "", selfRender2Align = "", feedPos = "";
    /**
     * These ints have no initializer, so each reads 0 until it is set; with a scene cool-down of
     * 0, Ads.triggerScene goes ahead whenever its counted seconds are zero or more.
     */
    private int orientation, bannerDelay, bannerMargin, banner2Margin, selfRenderMarginX, selfRenderMarginY, selfRender2MarginX, selfRender2MarginY;
    private int selfRenderSize, selfRenderRefreshSecond, selfRender2RefreshSecond, skipRewardCount, feedMargin;
    private int timingInterPeriod, rewardTimingInsert, rewardTimingInsertAdType, fullVideoTimesInsert, fullVideoTimesInsertAdType;
    private int insertCoolDownSecond, timingAdModel, timingAdType, insertAdType, fullVideoAdType, enterAdType, afterRewardAdType;
    private int sceneCoolDownSecond, sceneRandomRatio, fullVideoCloseAdRatio, fullVideoCloseInsertRatio;
    /**
     * Sizes and alpha read 0.0 until they are set, and this class enforces no range on them.
     */
    private double bannerWidth, bannerHeight, banner2Width, banner2Height, selfRenderAlpha;
    /**
     * Each flag reads false until it is set.
     */
    private boolean rotatable, bannerFullScreen, banner2FullScreen, showSelfRender, showBanner2, rewardFirstInsert, rewardFirstFullVideo;
    /**
     * Unlike the text fields, this has no default and stays null until setSceneConfig runs;
     * Ads.triggerScene reads it, so it must be set before any scene is triggered.
     */
    private JSONObject sceneConfig;

    /**
     * Each setter below stores its argument unchanged, with no validation or conversion.
     */
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setRotatable(boolean rotatable) { this.rotatable = rotatable; }
    public void setBannerUnitId(String bannerUnitId) { this.bannerUnitId = bannerUnitId; }
    public void setSplashUnitId(String splashUnitId) { this.splashUnitId = splashUnitId; }
    public void setInsertUnitId(String insertUnitId) { this.insertUnitId = insertUnitId; }
    public void setInterFullUnitId(String interFullUnitId) { this.interFullUnitId = interFullUnitId; }
    public void setRewardUnitId(String rewardUnitId) { this.rewardUnitId = rewardUnitId; }
    public void setFeedUnitId(String feedUnitId) { this.feedUnitId = feedUnitId; }
    public void setSelfRenderUnitId(String selfRenderUnitId) { this.selfRenderUnitId = selfRenderUnitId; }
    public void setSelfRender2UnitId(String selfRender2UnitId) { this.selfRender2UnitId = selfRender2UnitId; }
    public void setBanner2UnitId(String banner2UnitId) { this.banner2UnitId = banner2UnitId; }
    public void setNativeBannerUnitId(String nativeBannerUnitId) { this.nativeBannerUnitId = nativeBannerUnitId; }
    public void setNativeBanner2UnitId(String nativeBanner2UnitId) { this.nativeBanner2UnitId = nativeBanner2UnitId; }
    public void setBannerWidth(double bannerWidth) { this.bannerWidth = bannerWidth; }
    public void setBannerHeight(double bannerHeight) { this.bannerHeight = bannerHeight; }
    public void setBannerDelay(int bannerDelay) { this.bannerDelay = bannerDelay; }
    public void setBannerPos(String bannerPos) { this.bannerPos = bannerPos; }
    public void setBannerAlign(String bannerAlign) { this.bannerAlign = bannerAlign; }
    public void setBannerMargin(int bannerMargin) { this.bannerMargin = bannerMargin; }
    public void setBannerFullScreen(boolean bannerFullScreen) { this.bannerFullScreen = bannerFullScreen; }
    public void setBanner2Pos(String banner2Pos) { this.banner2Pos = banner2Pos; }
    public void setBanner2Align(String banner2Align) { this.banner2Align = banner2Align; }
    public void setBanner2Margin(int banner2Margin) { this.banner2Margin = banner2Margin; }
    public void setBanner2Width(double banner2Width) { this.banner2Width = banner2Width; }
    public void setBanner2Height(double banner2Height) { this.banner2Height = banner2Height; }
    public void setBanner2FullScreen(boolean banner2FullScreen) { this.banner2FullScreen = banner2FullScreen; }
    public void setSelfRenderPos(String selfRenderPos) { this.selfRenderPos = selfRenderPos; }
    public void setSelfRenderAlign(String selfRenderAlign) { this.selfRenderAlign = selfRenderAlign; }
    public void setSelfRenderMarginX(int selfRenderMarginX) { this.selfRenderMarginX = selfRenderMarginX; }
    public void setSelfRenderMarginY(int selfRenderMarginY) { this.selfRenderMarginY = selfRenderMarginY; }
    public void setSelfRender2Pos(String selfRender2Pos) { this.selfRender2Pos = selfRender2Pos; }
    public void setSelfRender2Align(String selfRender2Align) { this.selfRender2Align = selfRender2Align; }
    public void setSelfRender2MarginX(int selfRender2MarginX) { this.selfRender2MarginX = selfRender2MarginX; }
    public void setSelfRender2MarginY(int selfRender2MarginY) { this.selfRender2MarginY = selfRender2MarginY; }
    public void setSelfRenderSize(int selfRenderSize) { this.selfRenderSize = selfRenderSize; }
    public void setSelfRenderAlpha(double selfRenderAlpha) { this.selfRenderAlpha = selfRenderAlpha; }
    public void setSelfRenderRefreshSecond(int selfRenderRefreshSecond) { this.selfRenderRefreshSecond = selfRenderRefreshSecond; }
    public void setSelfRender2RefreshSecond(int selfRender2RefreshSecond) { this.selfRender2RefreshSecond = selfRender2RefreshSecond; }
    public void setSkipRewardCount(int skipRewardCount) { this.skipRewardCount = skipRewardCount; }
    public void setFeedPos(String feedPos) { this.feedPos = feedPos; }
    public void setFeedMargin(int feedMargin) { this.feedMargin = feedMargin; }
    /**
     * Keeps the caller's JSONObject itself, not a copy, so later changes to that object show
     * through getSceneConfig; each scene id in it maps to the int that Ads.triggerScene sends as
     * adType.
     */
    public void setSceneConfig(JSONObject sceneConfig) { this.sceneConfig = sceneConfig; }
    public void setShowSelfRender(boolean showSelfRender) { this.showSelfRender = showSelfRender; }
    public void setShowBanner2(boolean showBanner2) { this.showBanner2 = showBanner2; }
    public void setTimingInterPeriod(int timingInterPeriod) { this.timingInterPeriod = timingInterPeriod; }
    public void setRewardTimingInsert(int rewardTimingInsert) { this.rewardTimingInsert = rewardTimingInsert; }
    public void setRewardTimingInsertAdType(int rewardTimingInsertAdType) { this.rewardTimingInsertAdType = rewardTimingInsertAdType; }
    public void setRewardFirstInsert(boolean rewardFirstInsert) { this.rewardFirstInsert = rewardFirstInsert; }
    public void setRewardFirstFullVideo(boolean rewardFirstFullVideo) { this.rewardFirstFullVideo = rewardFirstFullVideo; }
    public void setFullVideoTimesInsert(int fullVideoTimesInsert) { this.fullVideoTimesInsert = fullVideoTimesInsert; }
    public void setFullVideoTimesInsertAdType(int fullVideoTimesInsertAdType) { this.fullVideoTimesInsertAdType = fullVideoTimesInsertAdType; }
    public void setInsertCoolDownSecond(int insertCoolDownSecond) { this.insertCoolDownSecond = insertCoolDownSecond; }
    public void setTimingAdModel(int timingAdModel) { this.timingAdModel = timingAdModel; }
    public void setTimingAdType(int timingAdType) { this.timingAdType = timingAdType; }
    public void setInsertAdType(int insertAdType) { this.insertAdType = insertAdType; }
    public void setFullVideoAdType(int fullVideoAdType) { this.fullVideoAdType = fullVideoAdType; }
    public void setEnterAdType(int enterAdType) { this.enterAdType = enterAdType; }
    public void setAfterRewardAdType(int afterRewardAdType) { this.afterRewardAdType = afterRewardAdType; }
    public void setSceneCoolDownSecond(int sceneCoolDownSecond) { this.sceneCoolDownSecond = sceneCoolDownSecond; }
    public void setSceneRandomRatio(int sceneRandomRatio) { this.sceneRandomRatio = sceneRandomRatio; }
    public void setFullVideoCloseAdRatio(int fullVideoCloseAdRatio) { this.fullVideoCloseAdRatio = fullVideoCloseAdRatio; }
    public void setFullVideoCloseInsertRatio(int fullVideoCloseInsertRatio) { this.fullVideoCloseInsertRatio = fullVideoCloseInsertRatio; }

    public String getAppId() { return appId; }
    public String getAppSecret() { return appSecret; }
    /**
     * Returns the int boxed, so the result is never null; an orientation that was never set reads
     * as 0.
     */
    public Integer getOrientation() { return orientation; }
    /**
     * isBannerEnabled returns true whatever this holds, so isBannerEnabled alone does not tell
     * whether a banner unit id is present; an empty string here means no id was set.
     */
    public String getBannerUnitId() { return bannerUnitId; }
    public String getSplashUnitId() { return splashUnitId; }
    public String getInsertUnitId() { return insertUnitId; }
    public String getInterFullUnitId() { return interFullUnitId; }
    public String getRewardUnitId() { return rewardUnitId; }
    public String getFeedUnitId() { return feedUnitId; }
    public String getSelfRenderUnitId() { return selfRenderUnitId; }
    public String getSelfRender2UnitId() { return selfRender2UnitId; }
    public double getBannerWidth() { return bannerWidth; }
    public double getBannerHeight() { return bannerHeight; }
    public int getBannerDelay() { return bannerDelay; }
    public String getBannerPos() { return bannerPos; }
    public String getBannerAlign() { return bannerAlign; }
    public int getBannerMargin() { return bannerMargin; }
    public boolean getBannerFullScreen() { return bannerFullScreen; }
    public String getSelfRenderPos() { return selfRenderPos; }
    public String getSelfRenderAlign() { return selfRenderAlign; }
    public int getSelfRenderMarginY() { return selfRenderMarginY; }
    public int getSelfRenderRefreshSecond() { return selfRenderRefreshSecond; }
    public String getFeedPos() { return feedPos; }
    public int getFeedMargin() { return feedMargin; }
    /**
     * Ads.triggerScene reads each scene id with optInt, so a scene missing from this object, or
     * one whose value can't be read as a number, gives adType 0.
     */
    public JSONObject getSceneConfig() { return sceneConfig; }
    public boolean getShowSelfRender() { return showSelfRender; }
    public int getTimingInterPeriod() { return timingInterPeriod; }
    public int getRewardTimingInsert() { return rewardTimingInsert; }
    /**
     * This getter and the model and adType getters below box their int fields, so each result is
     * never null and reads 0 when unset.
     */
    public Integer getRewardTimingInsertAdType() { return rewardTimingInsertAdType; }
    public Integer getTimingAdModel() { return timingAdModel; }
    public Integer getTimingAdType() { return timingAdType; }
    public Integer getEnterAdType() { return enterAdType; }
    public Integer getAfterRewardAdType() { return afterRewardAdType; }
    /**
     * Ads.triggerScene adds sceneElapsedSeconds to the whole seconds since sceneStartMillis and
     * returns early while the sum is below this value. Example: cool-down 30, 12 seconds already
     * counted, start 20500 ms ago gives 12 + 20 = 32, which is not below 30, so the scene goes
     * ahead and the timing starts again; with the start 17900 ms ago, 12 + 17 = 29 and the scene
     * is skipped.
     */
    public int getSceneCoolDownSecond() { return sceneCoolDownSecond; }
    public int getSceneRandomRatio() { return sceneRandomRatio; }
    public int getFullVideoCloseAdRatio() { return fullVideoCloseAdRatio; }
    public int getFullVideoCloseInsertRatio() { return fullVideoCloseInsertRatio; }

    // No config key sets these: the banner shows whenever bannerUnitId is set, and the track job
    // (message 19) stays off.
    public boolean isBannerEnabled() { return true; }
    /**
     * Fixed at 0 rather than read from the config; no setter in this class can change it.
     */
    public int getTrackSwitch() { return 0; }
    public int getTrackIntervalSeconds() { return 0; }
}
