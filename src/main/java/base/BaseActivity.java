package base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigLoader;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splash.MMAdSplash;

import ui.ExemptActivity;

/**
 * The launcher's and the resume splash's base: the splash ad in container, then the game's main
 * activity. Exempt from the resume splash, so it never shows a splash over itself.
 */
public class BaseActivity extends Activity implements ExemptActivity {
    public ViewGroup container;

    public void initViews() {
        container = findViewById(R.id.com_ht_adsdk_main_splash_container);
    }

    /**
     * Shows the network's splash ad in container; onSplashClosed follows when it is dismissed or
     * fails to load. Without a splash unit, or while reviewing, it goes straight on.
     */
    public void loadSplash() {
        String unitId = AdConfigLoader.unitConfig == null ? null : AdConfigLoader.unitConfig.getSplashUnitId();
        if (TextUtils.isEmpty(unitId) || AdConfigLoader.reviewing) {
            onSplashClosed();
            return;
        }
        new MMAdSplash(this, unitId).load(container, new MMAdSplash.SplashAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdDismissed() {
                onSplashClosed();
            }

            @Override
            public void onSplashLoadFailed(MMAdError error) {
                onSplashClosed();
            }
        });
    }

    /**
     * Starts the game's main activity, named by the meta-data MAIN_ACTIVITY like
     * getLocalClassName(): relative to the package when it has no dot.
     */
    public void onSplashClosed() {
        String name = AdConfigLoader.mainActivity;
        startActivity(new Intent().setClassName(this, name.contains(".") ? name : getPackageName() + "." + name));
        finish();
    }
}
