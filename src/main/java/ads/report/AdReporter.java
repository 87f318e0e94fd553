/*
 * Sends ad and login analytics events. The public report methods build an event name and action,
 * and reportEvent and sendEvent turn them into a map that is posted to /track/event through the
 * shared HttpClient. The single shared instance holds the Application, so setApplication must run
 * before initOaid reads its context. When AdConfigLoader.debugEnabled is set, clicks, shows, show
 * ends and logins also go to the game reporting helpers. The time between ad shows is tracked in
 * the shared field AdFrequencyController.lastReportTime.
 */
package ads.report;

import android.app.Activity;
import android.app.Application;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.constants.AdEnums;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.ads2.Disposable;
import net.HttpClient;
import net.ResponseCallback;
import price.AdPrice;
import ad.support.ChannelFilter;
import ad.support.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {
    public static final String TAG = "HT_AD_" + AdReporter.class.getSimpleName();

    /**
     * Created eagerly when the class loads, and getInstance returns this same object, so every
     * caller shares one application reference.
     */
    public static final AdReporter instance = new AdReporter();
    public Application application;

    public static AdReporter getInstance() {
        return instance;
    }

    /**
     * The OAID that the analytics SDK answers is stored in AdConfigLoader.reservedValue.
     */
    public static void setOaid(String oaid) {
        AdConfigLoader.reservedValue = oaid;
    }

    public void reportAdClick(Activity activity, AdEnums.AdType adType, String posId, AdPrice price) {
        reportEvent(activity, adType, AdEnums.AdEvent.EVENT_AD_CLICK, posId, price);
        if (AdConfigLoader.debugEnabled) {
            WhalerGameHelper.adButtonClick(adType.name(), "default", "default", new HashMap<>());
        }
    }

    public void reportAdShow(Activity activity, AdEnums.AdType adType, String posId, AdPrice price) {
        reportEvent(activity, adType, AdEnums.AdEvent.EVENT_AD_SHOW, posId, price);
        if (AdConfigLoader.debugEnabled) {
            WhalerGameHelper.adShow(adType.name(), "default", "default", new HashMap<>());
        }
    }

    public void reportAdShowEnd(Activity activity, AdEnums.AdType adType, String posId, AdEnums.AdShowResult showResult, AdPrice price) {
        // A failed show sends no show-end event, but the debug helper still receives every result
        // by name, including fail.
        if (!showResult.equals(AdEnums.AdShowResult.fail)) {
            reportEvent(activity, adType, AdEnums.AdEvent.EVENT_AD_SHOW_END, posId, price);
        }
        if (AdConfigLoader.debugEnabled) {
            WhalerGameHelper.adShowEnd(adType.name(), "default", "default", showResult.name(), new HashMap<>());
        }
    }

    public void initOaid(Disposable disposable) {
        // Needs setApplication to have run first, because application is null until then. load()
        // is called right after the OAID request is issued, not from inside its callback.
        UMConfigure.getOaid(application.getApplicationContext(), AdReporter::setOaid);
        disposable.load();
    }


    public void reportLogin(Activity activity) {
        // Login goes straight to sendEvent with the event name LOGIN and no placement or price, so
        // those keys are left out of the map.
        sendEvent(activity, "LOGIN", AdEnums.AdEvent.EVENT_AD_SHOW_END.getPhrase(), null, null);
        if (AdConfigLoader.debugEnabled) {
            GameReportHelper.onEventLogin("wechat", true);
        }
    }

    public void reportNetworkLost(Activity activity) {
        // This event goes only to the analytics agent, not to /track/event, and it skips the
        // channel check.
        MobclickAgent.onEvent(activity.getApplicationContext(), "um_network_lost");
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public final void reportEvent(Activity activity, AdEnums.AdType adType, AdEnums.AdEvent adEvent, String posId, AdPrice price) {
        // The event name is the ad type's name, an underscore and the event phrase, so the same
        // phrase appears both as the name's suffix and as the action.
        sendEvent(activity, adType.name() + "_" + adEvent.getPhrase(), adEvent.getPhrase(), posId, price);
    }

    public final void sendEvent(Activity activity, String event, String action, String posId, AdPrice price) {
        // When the channel is not allowed, no map is built and nothing is sent.
        if (!ChannelFilter.isRunChannelAllowed()) return;
        Map<String, Object> eventMap = new HashMap<>();

        eventMap.put("event", event);

        // A null action, posId or price only drops its keys, while event is always present.
        if (action != null) {
            eventMap.put("action", action);
        }

        if (posId != null) {
            eventMap.put("placementId", posId);
        }

        if (price != null) {
            eventMap.put("ecpm", price.getEcpm());
            eventMap.put("revenue", price.getRevenue());
            eventMap.put("currency", price.getCurrency());
            eventMap.put("ecpmPrecision", price.getEcpmPrecision());
        }

        // Seconds elapsed since the previous ad show
        if (action != null && action.equals(AdEnums.AdEvent.EVENT_AD_SHOW.getPhrase())) {
            // The duration is added only when a previous time is recorded as a value above zero.
            // The stored time is then moved to now, so each show is measured from the previous
            // show that passed this check.
            if (AdFrequencyController.lastReportTime > 0) {
                long now = System.currentTimeMillis();
                // Whole seconds, truncated, so 2,900 ms gives 2.
                long duration = (now - AdFrequencyController.lastReportTime) / 1000;
                eventMap.put("duration", duration);
                AdFrequencyController.lastReportTime = now;
                LogUtil.logDebug("duration: " + duration);
            }
        }

        // Both callbacks are empty, so the response body and any failure message are discarded.
        HttpClient.getInstance().requestApi("/track/event", eventMap, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
