/*
 * Offers a draggable, app-scoped floating button that opens the privacy dialog when tapped; only
 * showPrivacyFloat does anything, while show and dismiss are empty.
 */
package ad.loader;

import ad.support.DensityUtils;
import ad.support.PrivacyDialogs;

import android.app.Activity;
import android.view.View;

import app.ads2.AdView;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

import com.ht.adsdk.core.R;

import floating.FloatingWindows;

import settings.FloatingConfigs;

/**
 * 隐私合规浮层，点击按钮展示隐私合规弹窗
 */
public class PrivacyFloatWindow implements AdView {

    public Activity activity;

    public PrivacyFloatWindow(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {

    }

    @Override
    public void showPrivacyFloat() {
        // Each call installs a window tagged "shiling" from the privacy layout at the top right,
        // 100dp down, and shows it at once. The click handler reads the activity field at tap
        // time, so it uses whichever activity is held then.
        FloatingWindows.install(FloatingConfigs.builder()
                .setContext(activity)
                .setTag("shiling")
                .setLayout(R.layout.com_ht_adsdk_layout_privacy)
                .setEnableDrag(true)
                .setReboundScale(0f)
                .setEnableAnimation(true)
                .setEnableEdgeRebound(true)
                .setMargins(0f, 0f, 0f, 0f)
                .setDisplayMode(FxDisplayMode.Normal)
                .setGravity(FxGravity.RIGHT_OR_TOP)// 浮窗位置
                .setOffsetXY(0f, DensityUtils.dp2px(activity, 100f))// 浮窗偏移量
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyDialogs.showPrivacyDialog(activity, null);
                    }
                })
                .setScopeType(FxScopeType.APP)
                .setHideNavigationBar(false)
                .setHostActivity(AdConfigLoader.mainActivity)
                .build()).show();
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void destroy() {
        // Only drops the activity reference; the window is not hidden here.
        activity = null;
    }
}
