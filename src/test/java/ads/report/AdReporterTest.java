/*
 * Checks that one show report from AdReporter reaches AdBackend with its event name, placement,
 * price, duration, channel and reserved value filled in. The event arrives asynchronously, so the
 * test polls AdBackend.events for up to 10 seconds before reading the first one.
 */
package ads.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.ads2.Disposable;

import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdConfigLoaderTest;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.core.constants.AdEnums;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import price.AdPrice;
import standin.AdBackend;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    @Test
    public void showEventReachesTheBackendWithItsFields() throws Exception {
        Application app = AdConfigLoaderTest.start();
        AdBackend.events.clear();
        AdReporter reporter = AdReporter.getInstance();
        reporter.setApplication(app);
        // initOaid gets a Disposable whose load and destroy do nothing.
        reporter.initOaid(new Disposable() {
            public void load() {
            }

            public void destroy() {
            }
        });
        AdPrice price = new AdPrice();
        price.ecpm = 12.5;
        price.currency = "CNY";
        // Puts the last report 3500 ms back; the duration asserted below is 3, so elapsed time is
        // counted in whole seconds with the fraction dropped.
        AdFrequencyController.lastReportTime = System.currentTimeMillis() - 3500;
        reporter.reportAdShow(null, AdEnums.AdType.INSERT, "unit-insert", price);
        // Up to 100 waits of 100 ms; if nothing arrives, get(0) below fails instead of an
        // assertion.
        for (int i = 0; i < 100 && AdBackend.events.isEmpty(); i++) {
            Thread.sleep(100);
        }
        JSONObject event = AdBackend.events.get(0);
        // The event name joins the ad type's name and the action with an underscore.
        assertEquals("INSERT_show", event.getString("event"));
        assertEquals("show", event.getString("action"));
        assertEquals("unit-insert", event.getString("placementId"));
        assertEquals(12.5, event.getDouble("ecpm"), 0);
        assertEquals("CNY", event.getString("currency"));
        assertEquals(3, event.getLong("duration"));
        assertEquals("CHANNEL_PLACEHOLDER", event.getString("channel"));
        assertFalse(AdConfigLoader.reservedValue.isEmpty());
        assertEquals(AdConfigLoader.reservedValue, event.getString("reservedValue"));
    }
}
