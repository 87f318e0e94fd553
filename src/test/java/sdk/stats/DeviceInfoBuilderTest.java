package sdk.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.a_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoBuilderTest {
    @Test
    public void payloadCarriesTheAppTheLoggedInUserAndTheDevice() throws Exception {
        StandInServer.start();
        SDKConnection.installed = true;
        SDKConnection.running = true;
        SDKConnection.account = new SDKConnection.Account(1003L, "session-1003", 5003L, "token-5003", true, 0);
        a_2.F().f0(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        a_2.F().Z(activity, (code, account) -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));

        JSONObject payload = new JSONObject(DeviceInfoBuilder.buildPayload(activity));
        assertEquals(1000000001L, payload.getLong("devAppId"));
        assertEquals(activity.getPackageName(), payload.getString("gamePackageName"));
        JSONObject statInfo = payload.getJSONObject("statInfo");
        assertEquals("session-1003", statInfo.getString("sessionId"));
        assertEquals(String.valueOf(payload.getLong("fuid")), statInfo.getString("fuid"));
        assertTrue(statInfo.getString("os").length() > 0);
    }
}
