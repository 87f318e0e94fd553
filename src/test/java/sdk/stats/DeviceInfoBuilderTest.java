package sdk.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceLogin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoBuilderTest {
    @Test
    public void payloadCarriesTheAppTheLoggedInUserAndTheDevice() throws Exception {
        StandInServer.start();
        Activity activity = ServiceLogin.login(new SDKConnection.Account(1003L, "session-1003", 5003L, "token-5003", true, 0));

        JSONObject payload = new JSONObject(DeviceInfoBuilder.buildPayload(activity));
        assertEquals(1000000001L, payload.getLong("devAppId"));
        assertEquals(activity.getPackageName(), payload.getString("gamePackageName"));
        JSONObject statInfo = payload.getJSONObject("statInfo");
        assertEquals("session-1003", statInfo.getString("sessionId"));
        assertEquals(String.valueOf(payload.getLong("fuid")), statInfo.getString("fuid"));
        assertTrue(statInfo.getString("os").length() > 0);
    }
}
