/*
 * Places a banner container in the activity's decor view when configuration allows, and loads
 * banners into it through MMAdBanner. The constructor runs init(), which builds the view, the SDK
 * config and both listeners, then posts a StatsTracker message after the configured banner delay.
 * show() starts a request only when no banner is showing. The load listener shows the first banner
 * returned and sets showing, while an empty result or a load error posts the same message after 12
 * s. hide(), also called on dismissal, destroys the banner, clears showing and records the hide
 * time in AdFrequency.
 */
package ad.loader;

import ad.support.DensityUtils;
import ad.support.LogUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.ads.AdController;
import app.ads2.ManagedSession;

import stats.StatsTracker;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import com.ht.adsdk.core.R;
import frequency.AdFrequency;

import java.util.List;

public class BannerAdController implements ManagedSession {
    private static final String TAG = "HT_AD_" + BannerAdController.class.getSimpleName();

    private Activity activity;

    private FrameLayout bannerView;
    private MMAdConfig adConfig;
    private MMAdBanner bannerAd;

    private MMAdBanner.BannerAdListener bannerListener;

    private MMBannerAd bannerInstance;
    private MMBannerAd.AdBannerActionListener actionListener;

    /**
     * True once initBanner() has attached the container to the decor view; it does not mean a
     * banner was fetched.
     */
    private boolean loaded;
    private boolean showing;

    public BannerAdController(Activity activity) {
        this.activity = activity;

        init();
    }

    @Override
    public void request(){
        // Needs the view and loader built by initBanner(); show() calls this only after checking
        // loaded. Emptying the container first removes the previous banner's views before the new
        // load fills it.
        bannerView.removeAllViews();
        bannerAd.load(adConfig, bannerListener);
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void show() {
        if (!loaded) {
            return;
        }

        // When AdFrequency blocks banners, neither a request nor the visibility change happens.
        if (AdFrequency.isBannerBlocked())
            return;

        // While a banner is showing, repeated show() calls only restore visibility instead of
        // loading another.
        if (!showing)
            request();

        // 设置广告视图为可见
        if (null != bannerView && bannerView.getVisibility() == View.GONE) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the container and destroys the last banner. Clearing showing lets the next show()
     * request again, and the hide time goes to AdFrequency.bannerHiddenTime.
     */
    @Override
    public void hide() {
        // 设置广告视图为不可见
        bannerView.setVisibility(View.GONE);

        // 上次请求的bannerAd实例如果存在则destroy
        if (bannerInstance != null && !bannerInstance.isDestroyed())
            bannerInstance.destroy();

        showing = false;

        AdFrequency.bannerHiddenTime = System.currentTimeMillis();
    }

    @Override
    public void destroy() {
        // The activity reference is dropped before the loaded check, so it is released even when
        // nothing was built.
        activity = null;
        if (!loaded)
            return;

        // 销毁广告
        if (bannerInstance != null && !bannerInstance.isDestroyed()) {
            bannerInstance.destroy();
        }
    }

    @Override
    public boolean init() {
        initBanner();

        if (loaded) {
            // Example: a banner delay of 2 gives max(2, 5) = 5, so the message is posted after
            // 5000 ms; a delay of 30 gives 30000 ms.
            int reqInterval = Math.max(AdConfigLoader.unitConfig.getBannerDelay(), 5);

            // Start the timer
            StatsTracker.getInstance().sendDelayedWhat(6, reqInterval * 1000L);
        }

        return loaded;
    }

    /**
     * Gets the decor view.
     *
     * @param activity the activity
     * @return the decor view
     */
    private ViewGroup getDecorView(Activity activity){
        Window window = activity.getWindow();
        return (ViewGroup) window.getDecorView();
    }

    // 初始化Banner广告
    private void initBanner() {
        //如果adUnitId为空或者banner配置为不允许请求广告，则不初始化banner
        if (TextUtils.isEmpty(AdConfigLoader.unitConfig.getBannerUnitId()) || !AdConfigLoader.unitConfig.isBannerEnabled() ||
            AdConfigLoader.reviewing) {
            // With no unit id, banners disabled or the reviewing flag set, nothing is built, so
            // show() and destroy() return early.
            loaded = false;
            return;
        }

        // Inflated without a parent; the addView at the end of this method attaches it.
        bannerView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.com_ht_adsdk_layout_banner, null);

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 320;
        adConfig.imageWidth = 640;
        adConfig.viewHeight = 90;
        adConfig.viewWidth = 600;
        // bannerView is handed to the SDK as the banner container, and request() empties it before
        // each load.
        adConfig.setBannerActivity(activity);
        adConfig.setBannerContainer(bannerView);
        bannerAd = new MMAdBanner(activity, AdConfigLoader.unitConfig.getBannerUnitId());
        // actionListener is assigned below, but it is read only when a load completes, after this
        // method has finished.
        bannerListener = new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // A null or empty list is handled like a load error and posts the same delayed
                // message.
                if (null != list && list.size() > 0) {

                    LogUtil.logDebug(getTag(), "banner load success.");

                    // Only the first banner is kept; hide() or destroy() destroys it later.
                    bannerInstance = list.get(0);
                    bannerInstance.show(actionListener);

                    // Marks a banner as on screen, so show() skips new requests until hide()
                    // clears it.
                    showing = true;
                } else
                    StatsTracker.getInstance().sendDelayedWhat(6, 12000L);
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                LogUtil.logDebug(getTag(), "onAdLoadFailed, code=" + mmAdError.externalErrorCode + ", msg=" + mmAdError.errorMessage);

                // Start the timer for loading again
                StatsTracker.getInstance().sendDelayedWhat(6, 12000L);
            }
        };

        actionListener = new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.logDebug(getTag(), "banner click");

                StatsTracker.getInstance().sendDelayedWhat(36, 300L);
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(getTag(), "banner show");
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                LogUtil.logDebug(getTag(), "onRenderFail, code=" + i + ", msg=" + s);
            }

            @Override
            public void onAdDismissed() {
                LogUtil.logDebug(getTag(), "banner dismiss");

                // A dismissed banner is hidden and released.
                hide();
            }
        };

        // WRAP_CONTENT in portrait or when not full screen. Otherwise the width is the shorter
        // screen side, e.g. 1080 on a 2340x1080 screen, so rotation does not change it.
        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (AdConfigLoader.unitConfig.getOrientation().equals(1) || !AdConfigLoader.unitConfig.getBannerFullScreen()) {
            width = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;

            int screenHeight = dm.heightPixels;
            width = Math.min(screenWidth, screenHeight);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                width, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Align picks the horizontal gravity and the side that gets the margin, which is halved
        // before conversion: LEFT with margin 20 gives START and a 10 dp left margin.
        String strBannerLoc = AdConfigLoader.unitConfig.getBannerAlign();
        Integer margin = AdConfigLoader.unitConfig.getBannerMargin();

        int gravity = Gravity.CENTER_HORIZONTAL;

        if (strBannerLoc.equals(AdUnitIdConfig.Align.LEFT.name())) {
            gravity = Gravity.START;

            if (margin > 0)
                lp.leftMargin = DensityUtils.dp2px(activity, ((float)margin)/2);
        } else if (strBannerLoc.equals(AdUnitIdConfig.Align.RIGHT.name())) {
            gravity = Gravity.END;

            if (margin > 0)
                lp.rightMargin = DensityUtils.dp2px(activity, ((float)margin)/2);
        } else {
            // Any other align value keeps the banner centered and lets the margin's sign pick the
            // side: 16 gives an 8 dp left margin, -16 an 8 dp right margin.
            if (margin > 0)
                lp.leftMargin = DensityUtils.dp2px(activity, ((float)margin)/2);
            else
                lp.rightMargin = DensityUtils.dp2px(activity, ((float) Math.abs(margin))/2);
        }

        // Just for top and bottom
        String strBannerPos = AdConfigLoader.unitConfig.getBannerPos();
        // Every position other than TOP, including an unrecognized one, places the banner at the
        // bottom.
        gravity = gravity | ((strBannerPos.equals(AdUnitIdConfig.Pos.TOP.name())) ? Gravity.TOP : Gravity.BOTTOM);

        // Inserting at the index returned by getContainerIndex() places the banner before the view
        // at that index in the decor view's child order, so that view draws above it.
        lp.gravity = gravity;

        //addContentView
        getDecorView(activity).addView(bannerView, AdController.getInstance().getNativeExpressAd().getContainerIndex(), lp);
        // Reached only after addView above. The index came from the native express ad's
        // getContainerIndex(), where -1 appends at the end.
        loaded = true;
    }

    private static String getTag() {
        return TAG;
    }
}
