/*
 * Shows a template ad from the mediation SDK inside a draggable floating window, with the window's
 * placement read from AdConfigLoader.unitConfig. The constructor runs initAd, which builds the
 * container, template, listeners and window once. After that, reload asks the template to load,
 * the load callback swaps in the newest ad, and showAd puts it on screen. loaded guards every
 * method that touches these objects. visible, set by pause and resume, and the AdFrequency
 * cooldown written by dismiss decide whether reload fetches anything.
 */
package ad.loader;

import ad.support.DensityUtils;
import ad.support.LogUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.ads2.PlaybackController;

import stats.StatsTracker;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import com.ht.adsdk.core.R;

import floating.FloatingWindows;

import frequency.AdFrequency;

import settings.FloatingConfigs;

import window.FloatingWindow;

import java.util.List;

/**
 * 小米信息流模版广告:漂浮
 */
public class NativeAdLoader implements PlaybackController {
    /**
     * True only after initAd has built every object below; methods that use them return early
     * while it is false.
     */
    public boolean loaded;
    public Activity activity;
    public FrameLayout container;
    public MMTemplateAd templateAd;
    public FloatingWindow floatingWindow;
    public static final String TAG = "HT_AD_" + NativeAdLoader.class.getSimpleName();
    public MMAdConfig adConfig;
    public MMAdTemplate adTemplate;
    public String adUnitId;
    public MMTemplateAd.TemplateAdInteractionListener interactionListener;
    public MMAdTemplate.TemplateAdListener templateListener;
    /**
     * Starts true so that reload works before any pause or resume call.
     */
    public boolean visible = true;

    public NativeAdLoader(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        initAd();
        // The StatsTracker call is made only when setup completed, so an empty unit id or a
        // disabled config sends nothing.
        if (loaded) {
            StatsTracker.getInstance().sendDelayedWhat(17, 0);
        }
    }

    /**
     * With an empty unit id, native ads disabled or AdConfigLoader.reviewing set, this returns
     * with loaded false and creates no container, template or window, so reload, dismiss, pause and
     * resume then do nothing.
     */
    public final void initAd() {
        if (TextUtils.isEmpty(adUnitId) || !AdConfigLoader.unitConfig.getShowSelfRender() || AdConfigLoader.reviewing) {
            loaded = false;
            return;
        }
        // Inflated with a null parent; the floating window installed below becomes its host, and
        // the template renders into it through adConfig.
        container = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_native, null);
        adConfig = new MMAdConfig();
        adConfig.setTemplateContainer(container);
        adTemplate = new MMAdTemplate(activity, adUnitId);
        adTemplate.onCreate();
        templateListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                LogUtil.logDebug(TAG, "native load failed. code=" + mmAdError.externalErrorCode + ", msg=" + mmAdError.errorMessage);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    LogUtil.logDebug(TAG, "native load success.");
                    // A later load replaces the held ad, so the previous ad is destroyed first
                    // unless it is already destroyed. A null or empty list leaves the current ad
                    // in place and shows nothing.
                    if (templateAd != null && !templateAd.isDestroyed()) {
                        templateAd.destroy();
                    }
                    templateAd = list.get(0);
                    showAd();
                }
            }
        };
        interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.logDebug(TAG, "native click");
                StatsTracker.getInstance().sendDelayedWhat(37, 300);
            }

            @Override
            public void onAdDismissed() {
                LogUtil.logDebug(TAG, "native dismiss");
                // Closing from the ad itself runs the same teardown as an external dismiss,
                // including the cooldown timestamp.
                dismiss();
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logDebug(TAG, "native render success");
            }

            @Override
            public void onAdRenderFailed() {
                LogUtil.logDebug(TAG, "native onAdRenderFailed");
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(TAG, "native show");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtil.logDebug(TAG, "native onError, code=" + mmAdError.externalErrorCode + ",msg=" + mmAdError.errorMessage);
            }
        };
        String alignType = AdConfigLoader.unitConfig.getSelfRenderAlign();
        String posType = AdConfigLoader.unitConfig.getSelfRenderPos();
        Integer height = AdConfigLoader.unitConfig.getSelfRenderMarginY();
        FxGravity fxGravity;
        // Any align value other than RIGHT places the window on the left, and any position other
        // than TOP or BOTTOM means center. Example: align "LEFT" with pos "MIDDLE" gives
        // LEFT_OR_CENTER.
        if (alignType.equals(AdUnitIdConfig.Align.RIGHT.name())) {
            if (posType.equals(AdUnitIdConfig.Pos.TOP.name())) {
                fxGravity = FxGravity.RIGHT_OR_TOP;
            } else if (posType.equals(AdUnitIdConfig.Pos.BOTTOM.name())) {
                fxGravity = FxGravity.RIGHT_OR_BOTTOM;
            } else {
                fxGravity = FxGravity.RIGHT_OR_CENTER;
            }
        } else {
            if (posType.equals(AdUnitIdConfig.Pos.TOP.name())) {
                fxGravity = FxGravity.LEFT_OR_TOP;
            } else if (posType.equals(AdUnitIdConfig.Pos.BOTTOM.name())) {
                fxGravity = FxGravity.LEFT_OR_BOTTOM;
            } else {
                fxGravity = FxGravity.LEFT_OR_CENTER;
            }
        }
        // Half of the configured margin becomes the vertical offset: a margin of 100 gives 50dp,
        // which DensityUtils.dp2px converts to pixels.
        int offsetY = DensityUtils.dp2px(activity, height / 2f);
        // Drag and edge rebound are on while all rebound scale, velocity, distance and offset
        // values are zero; the host is AdConfigLoader.mainActivity, not the passed activity.
        floatingWindow = FloatingWindows.install(FloatingConfigs.builder()
                .setContext(activity)
                .setLayoutView(container)
                .setTag("native")
                .setEnableDrag(true)
                .setReboundScale(0f)
                .setEnableAnimation(true)
                .setEnableEdgeRebound(true)
                .setReboundVelocity(0f)
                .setReboundDistance(0f)
                .setReboundOffsetY(0f)
                .setTriggerVelocity(0f)
                .setDisplayMode(FxDisplayMode.Normal)
                .setGravity(fxGravity)// 浮窗位置
                .setOffsetXY(0f, offsetY)// 浮窗偏移量
                .setHideNavigationBar(false)
                .setHostActivity(AdConfigLoader.mainActivity)
                .build());
        loaded = true;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void dismiss() {
        if (!loaded) {
            return;
        }
        // Clears the rendered views before destroying the ad, then hides the window without
        // removing it, so a later load can show it again through showAd.
        container.removeAllViews();
        if (templateAd != null && !templateAd.isDestroyed()) {
            templateAd.destroy();
        }
        floatingWindow.hide();
        // The time is recorded in AdFrequency, which reload() consults through isCoolingDown().
        AdFrequency.lastDismissTime = System.currentTimeMillis();
    }

    @Override
    public void destroy() {
        // The activity reference is cleared even when not loaded; only the held ad is destroyed,
        // while the window, container and template object stay as they are.
        activity = null;
        if (!loaded) {
            return;
        }
        if (templateAd != null && !templateAd.isDestroyed()) {
            templateAd.destroy();
        }
    }

    /**
     * 重新加载广告
     */
    @Override
    public void reload() {
        // Loading is requested only when set up, not paused and outside the cooldown; the result
        // arrives in templateListener, which calls showAd.
        if (loaded && visible && !AdFrequency.isCoolingDown()) {
            adTemplate.load(adConfig, templateListener);
        }
    }

    public final void showAd() {
        // Shows the window again if it is hidden, for example after dismiss, before handing the
        // interaction listener to the current ad. This relies on templateAd being set, as it is
        // when called from the load callback.
        if (!floatingWindow.isShow()) {
            floatingWindow.show();
        }
        templateAd.showAd(interactionListener);
    }

    @Override
    public void seekTo(long interval) {
    }

    @Override
    public void pause() {
        // Pausing only clears visible, which gates reload(); when not loaded, visible stays
        // unchanged.
        if (loaded) {
            visible = false;
        }
    }

    @Override
    public void resume() {
        if (loaded) {
            visible = true;
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Always false here, even after dismiss has hidden the window.
     */
    @Override
    public boolean isDismissed() {
        return false;
    }
}
