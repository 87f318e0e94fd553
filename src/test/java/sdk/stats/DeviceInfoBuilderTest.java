/*
 * Builds the device-info payload for an activity reached through a login and checks its JSON: the
 * app id, an OAID, the game's package name, and a statInfo object with the login's session id, the
 * top level's unionId and fuid, and a non-empty os.
 */
package sdk.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.support.AdSdkPrefs;

import android.app.Activity;

import com.ht.adsdk.Device;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceLogin;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoBuilderTest {
    @Rule
    public final Device device = new Device();

    @Test
    public void payloadCarriesTheAppTheLoggedInUserAndTheDevice() throws Exception {
        // the game's start, where the analytics set-up gives the OAID
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean(device.app, "KEY_UNZIP_DATA", true);
        device.launch();
        // The account's session id, "session-1003", is the one statInfo must carry as sessionId.
        Activity activity = ServiceLogin.login(new SDKConnection.Account(1003L, "session-1003", 5003L, "token-5003", true, 0));

        JSONObject payload = new JSONObject(DeviceInfoBuilder.buildPayload(activity));
        assertEquals(1000000001L, payload.getLong("devAppId"));
        assertTrue(payload.has("oaid"));
        assertEquals(activity.getPackageName(), payload.getString("gamePackageName"));
        JSONObject statInfo = payload.getJSONObject("statInfo");
        assertEquals("session-1003", statInfo.getString("sessionId"));
        assertEquals(payload.getString("unionId"), statInfo.getString("unionId"));
        // fuid is a number at the top level but a string inside statInfo, so the number is turned
        // to text before the two are compared.
        assertEquals(String.valueOf(payload.getLong("fuid")), statInfo.getString("fuid"));
        assertTrue(statInfo.getString("os").length() > 0);
    }
}
