package base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigLoader;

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
     * Shows the network's splash ad in container; onSplashClosed follows its end. Without a
     * splash unit, or while reviewing, it goes straight on.
     */
    public void loadSplash() {
        String unitId = AdConfigLoader.unitConfig == null ? null : AdConfigLoader.unitConfig.getSplashUnitId();
        if (TextUtils.isEmpty(unitId) || AdConfigLoader.reviewing) {
            onSplashClosed();
            return;
        }
        // PENDING the ad network's splash stand-in (ads helper): load unitId into container,
        // onSplashClosed on dismiss, skip, error or timeout.
        onSplashClosed();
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
