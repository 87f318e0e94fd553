/*
 * Shows native template ads in a container overlaid on the activity's decor view. initTemplate()
 * inflates the container, builds the SDK config, loader and listeners, and derives layout
 * parameters from the configured feed position and margin. load() and isReady() fetch into
 * templateAd; show() attaches the container, renders the cached ad there, keeps it as shownAd and
 * starts the next fetch. Dismissal, click and errors go through releaseViews(), which detaches the
 * container and destroys the shown ad. Show, dismissal and click update AdFrequencyController's
 * on-screen count and times, and getContainerIndex() reports the container's current child index,
 * or -1.
 */
package ad.loader;

import ad.support.DensityUtils;
import ad.support.LogUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import ads.report.AdReporter;

import app.ads2.MediaController;

import callback.ExpressCallback;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AdEnums;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import com.ht.adsdk.core.R;

import java.util.List;

/**
 * Template ad shown in the activity's decor view by show(). initialized means setup completed;
 * loaded means an ad is cached and not yet shown.
 */
public class NativeExpressAdController implements MediaController {
    private static final String TAG = "HT_AD_" + NativeExpressAdController.class.getSimpleName();

    private Activity activity;
    private String placementId;
    private ExpressCallback callback;

    private FrameLayout container;
    /**
     * Computed once from the display size at setup; later rotation does not recompute it.
     */
    private FrameLayout.LayoutParams layoutParams;

    private MMAdTemplate loader;
    private MMAdConfig adConfig;
    private MMAdTemplate.TemplateAdListener loadListener;
    /**
     * templateAd is the cached ad awaiting show; shownAd is the rendered one, destroyed by
     * releaseViews() after the next fetch has replaced templateAd.
     */
    private MMTemplateAd templateAd, shownAd;
    private MMTemplateAd.TemplateAdInteractionListener interactionListener;

    private boolean initialized, loaded = false;

    public NativeExpressAdController(Activity activity, String placementId, ExpressCallback callback) {
        this.activity = activity;
        this.placementId = placementId;
        this.callback = callback;

        initTemplate();
    }

    private void initTemplate() {
        // Gated on the configured native express unit id, while the loader uses the placementId
        // passed in. Without that id, initialized stays false, every public method returns early
        // and getContainerIndex() gives -1.
        if (TextUtils.isEmpty(AdConfigLoader.unitConfig.getFeedUnitId())) {
            return;
        }

        // Inflated without a parent; show() attaches it and releaseViews() detaches it for each
        // show.
        container = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_native_express, null);

        adConfig = new MMAdConfig();
        // Only image sizes and the container are set; the SDK renders the template into container.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.setTemplateContainer(container);

        loader = new MMAdTemplate(activity, placementId);
        // onCreate() is called once, before any load(), since load() is gated on initialized.
        loader.onCreate();


        loadListener = new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {

                    LogUtil.logDebug(getTag(), "nativeExpress load success.");

                    // Only the first ad is cached, and an unshown cached one is destroyed first.
                    // No fill or a load error leaves loaded false, and isReady() starts the
                    // next load.
                    if (loaded && !templateAd.isDestroyed()) {
                        templateAd.destroy();
                    }
                    templateAd = list.get(0);
                    // loaded stays true until show() takes the ad and clears it before starting
                    // the next fetch.
                    loaded = true;
                } else {
                    LogUtil.logDebug(getTag(), "加载广告失败，无广告填充");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                LogUtil.logDebug(getTag(), "nativeExpress load failed. code=" + mmAdError.errorCode + ", msg=" + mmAdError.errorMessage);
            }
        };

        interactionListener = new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.logDebug(getTag(), "nativeExpress show");

                // Raised on show and lowered in onAdDismissed, or in onAdClicked, which ends the
                // shown ad; render errors only release the view.
                AdFrequencyController.adsOnScreen.getAndIncrement();
                // In this class updateSceneTime gets true only here, on show; dismissal and click
                // pass false.
                AdFrequencyController.updateSceneTime(true);

                // callback is used without a null check, so the constructor needs a non-null one.
                callback.onAdShow();


                AdReporter.getInstance().reportAdShow(activity, AdEnums.AdType.NATIVE_EXPRESS, placementId, null);
            }

            @Override
            public void onAdDismissed() {
                LogUtil.logDebug(getTag(), "nativeExpress dismiss");

                // Detaching the container here lets a later show() attach it again.
                releaseAd(NativeExpressAdController.this);

                AdFrequencyController.adsOnScreen.getAndDecrement();
                AdFrequencyController.lastCloseTime = System.currentTimeMillis();
                AdFrequencyController.updateSceneTime(false);

                callback.onClosed();
            }

            @Override
            public void onAdClicked() {
                LogUtil.logDebug(getTag(), "nativeExpress click");

                releaseAd(NativeExpressAdController.this);

                // The release above destroyed the shown ad, so no dismiss follows: count it closed.
                AdFrequencyController.adsOnScreen.getAndDecrement();
                AdFrequencyController.lastCloseTime = System.currentTimeMillis();
                AdFrequencyController.updateSceneTime(false);

                callback.onAdClick();

                AdReporter.getInstance().reportAdClick(activity, AdEnums.AdType.NATIVE_EXPRESS, placementId, null);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.logDebug(getTag(), "nativeExpress render success");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtil.logDebug(getTag(), "nativeExpress onError, code=" + mmAdError.errorCode + ",msg=" + mmAdError.errorMessage);

                // onError, like a render failure, releases the view without lowering adsOnScreen
                // or calling the callback.
                releaseAd(NativeExpressAdController.this);
            }

            @Override
            public void onAdRenderFailed() {
                LogUtil.logDebug(getTag(), "nativeExpress onAdRenderFailed");

                releaseAd(NativeExpressAdController.this);
            }
        };

        // Example: if dp2px returns 30 px, a 1080x2340 screen gives a width of 1080 - 2 * 30 =
        // 1020 px, the same in either orientation.
        int margins = DensityUtils.dp2px(activity, 10);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Banner 宽度适应屏幕宽度左右各留10像素的空边.
        screenWidth = Math.min(screenHeight, screenWidth) - 2 * margins;

        layoutParams = new FrameLayout.LayoutParams(
                screenWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        // In portrait the feed position picks the vertical gravity; in landscape the same TOP and
        // BOTTOM values map to START and END. Margins are halved before conversion, e.g. 20
        // becomes 10 dp.
        String strBannerLoc = AdConfigLoader.unitConfig.getFeedPos();
        Integer margin = AdConfigLoader.unitConfig.getFeedMargin();

        // 竖屏时按上中下设置位置
        if (AdConfigLoader.unitConfig.getOrientation().equals(1)) {
            int gravity = Gravity.CENTER;
            if (strBannerLoc.equals(AdUnitIdConfig.Pos.TOP.name())) {
                gravity = Gravity.TOP;

                if (margin > 0)
                    layoutParams.topMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
            } else if (strBannerLoc.equals(AdUnitIdConfig.Pos.BOTTOM.name())) {
                gravity = Gravity.BOTTOM;

                if (margin > 0)
                    layoutParams.bottomMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
            } else {
                // A centered ad takes a positive margin on top and a negative one, by absolute
                // value, at the bottom: -12 gives a 6 dp bottom margin, and 0 sets neither.
                if (margin > 0)
                    layoutParams.topMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
                else if (margin < 0)
                    layoutParams.bottomMargin = DensityUtils.dp2px(activity, ((float) Math.abs(margin)) / 2);
            }

            // Portrait placement is always horizontally centered, e.g. TOP gives TOP |
            // CENTER_HORIZONTAL.
            layoutParams.gravity = gravity | Gravity.CENTER_HORIZONTAL;


        } else {// 横屏时按左中右设置位置
            int gravity = Gravity.CENTER_HORIZONTAL;

            if (strBannerLoc.equals(AdUnitIdConfig.Pos.TOP.name())) {
                gravity = Gravity.START;

                if (margin > 0)
                    layoutParams.leftMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
            } else if (strBannerLoc.equals(AdUnitIdConfig.Pos.BOTTOM.name())) {
                gravity = Gravity.END;

                if (margin > 0)
                    layoutParams.rightMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
            } else {
                // Same sign rule in landscape: positive goes left, negative goes right, 0 sets
                // neither.
                if (margin > 0)
                    layoutParams.leftMargin = DensityUtils.dp2px(activity, ((float) margin) / 2);
                else if (margin < 0)
                    layoutParams.rightMargin = DensityUtils.dp2px(activity, ((float) Math.abs(margin)) / 2);
            }

            // Landscape placement is always vertically centered, e.g. BOTTOM gives END |
            // CENTER_VERTICAL.
            layoutParams.gravity = gravity | Gravity.CENTER_VERTICAL;
        }

        initialized = true;
    }

    /**
     * Each call starts a fetch even if an ad is cached; a newer result replaces the cached one.
     * reviewing is not checked, so ads still load while it is set.
     */
    public void load() {
        if (!initialized) return;

        loader.load(adConfig, loadListener);
    }

    @Override
    public boolean isSetUp() {
        return initialized;
    }

    @Override
    public void show() {
        if (!initialized) return;
        if (AdConfigLoader.reviewing) return;
        if (!loaded) return;
        // An attached container means an ad is still on screen, so a second show() does nothing
        // until releaseViews() detaches it.
        if (container.getParent() != null) return;

        // 展示广告
        getDecorView(activity).addView(container, layoutParams);

        // The container joins the decor view before showAd renders into it; releaseViews()
        // reverses both steps.
        templateAd.showAd(interactionListener);

        shownAd = templateAd;

        // 清除加载标志
        loaded = false;

        // Fetches the next ad right away so a later show() has one cached.
        load();
    }

    @Override
    public boolean isReady() {
        // 组件未启用，不创建原生模板广告
        if (!initialized) {
            return false;
        }

        // 没有缓存模板广告
        if (!loaded) {
            load();
            return false;
        }

        return true;
    }

    @Override
    public int getContainerIndex() {
        // -1 when setup did not run or the container is detached; otherwise its child index, e.g.
        // 2 when it is the third child of the decor view.
        if (initialized && container != null) {
            ViewParent parent = container.getParent();
            // 没有父组件
            if (parent == null) {
                return -1;
            }

            // 返回在父布局中的索引
            return ((ViewGroup) parent).indexOfChild(container);
        }

        return -1;
    }

    /**
     * pause() and resume() have no effect on loading or on a shown ad.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (!initialized) {
            return;
        }

        // The cached ad is destroyed, and a shown ad with its container through releaseViews().
        if (templateAd != null && !templateAd.isDestroyed()) {
            templateAd.destroy();
        }
        releaseViews();

        // Cleared last and only when setup ran; after the early return the activity reference is
        // kept.
        activity = null;
    }

    /**
     * Gets the decor view.
     *
     * @param activity the activity
     * @return the decor view
     */
    private ViewGroup getDecorView(Activity activity) {
        Window window = activity.getWindow();
        return (ViewGroup) window.getDecorView();
    }

    private void releaseViews() {
        // Each step is skipped once done, so calling this again after a dismissal changes nothing.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }

        if (shownAd != null && !shownAd.isDestroyed()) {
            shownAd.destroy();
        }
    }

    /**
     * Static helper the listeners call with NativeExpressAdController.this; it only forwards to
     * releaseViews().
     */
    private static void releaseAd(NativeExpressAdController p) {
        p.releaseViews();
    }

    private static String getTag() {
        return TAG;
    }
}
