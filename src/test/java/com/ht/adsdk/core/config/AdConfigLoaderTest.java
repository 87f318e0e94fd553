/*
 * Tests how AdConfigLoader builds unitConfig: first from the bundled asset read during init, then
 * merged with a remote answer, a CDN file or a track config. It also tests callbacks after failed
 * calls, and a refetch once the city changes. The meta and start helpers set up the manifest
 * meta-data and the local server, then run readMetaData and init in that order. Loader state is
 * static, so the @After method resets reviewing after each test.
 */
package com.ht.adsdk.core.config;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import ad.support.AdSdkPrefs;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import net.HttpClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    /** The app's manifest meta-data, naming the game's main activity, and the stand-in servers. */
    public static Application meta(String mainActivity) throws IOException {
        // The meta-data goes into the package info Robolectric keeps for this app, so readMetaData
        // reads these values.
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("MAIN_ACTIVITY", mainActivity);
        meta.putString("UMENG_APPKEY", "analytics-app-key");
        meta.putString("UMENG_CHANNEL", "CHANNEL_PLACEHOLDER");
        meta.putString("HT_APP_ID", "a1001");
        meta.putInt("COMPANY_CODE", 1);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Starts the local server that the loader's calls go to; it keeps a record of the requests
        // it receives.
        StandInServer.start();
        return app;
    }

    /** The meta-data, then the program's start: readMetaData and init, against the stand-in. */
    public static Application start() throws Exception {
        Application app = meta("MainActivity");
        AdConfigLoader.readMetaData(app);
        AdConfigLoader.init(app);
        return app;
    }

    /** The loader's state is static and outlives the test: leave it as a live start finds it. */
    @After
    public void liveAgain() {
        AdConfigLoader.reviewing = false;
    }

    @Test
    public void assetLoadsIntoUnitConfig() throws Exception {
        // All these values come from the bundled asset; for example, the timing period is 60 and
        // scene "2" is 7.
        start();
        AdUnitIdConfig config = AdConfigLoader.unitConfig;
        assertEquals("unit-banner", config.getBannerUnitId());
        assertEquals("BOTTOM", config.getBannerPos());
        assertEquals(200, config.getSelfRenderMarginY());
        assertEquals(60, config.getTimingInterPeriod());
        assertEquals(7, config.getSceneConfig().getInt("2"));
    }

    @Test
    public void remoteAnswerWithReviewingIsMergedAndStored() throws Exception {
        Application app = start();
        // With this channel the remote answer reports reviewing. The loader stores that, turns off
        // ads and the anti-addiction check, and merges its unit values over the asset's, so the
        // period goes from 60 to 120 and the banner moves to TOP.
        AdConfigLoader.channel = "oppo";
        CountDownLatch done = new CountDownLatch(1);
        // The callback can come from another thread, so the latch waits up to 10 s for it.
        AdConfigLoader.fetchRemoteConfig(app, done::countDown);
        assertTrue(done.await(10, SECONDS));
        assertTrue(AdConfigLoader.reviewing);
        assertTrue(AdSdkPrefs.isReviewing(app));
        assertTrue(AdSdkPrefs.getBoolean(app, "KEY_SKIP_ANTI_ADDICT", false));
        assertFalse(AdConfigLoader.showAds);
        AdUnitIdConfig config = AdConfigLoader.unitConfig;
        assertEquals(2, (int) config.getTimingAdModel());
        assertEquals(120, config.getTimingInterPeriod());
        assertEquals("unit-review-express", config.getFeedUnitId());
        assertEquals("TOP", config.getBannerPos());
        assertEquals(6, config.getSceneConfig().getInt("1"));
    }

    @Test
    public void cdnFileIsMerged() throws Exception {
        Application app = start();
        CountDownLatch done = new CountDownLatch(1);
        // The CDN merge leaves ads on, raises the period from 60 to 90 and sets scene "1" to 4.
        AdConfigLoader.fetchCdnConfig(app, done::countDown);
        assertTrue(done.await(10, SECONDS));
        assertTrue(AdConfigLoader.showAds);
        assertEquals(90, AdConfigLoader.unitConfig.getTimingInterPeriod());
        assertEquals(4, AdConfigLoader.unitConfig.getSceneConfig().getInt("1"));
    }

    @Test
    public void failedRemoteCallsStillCallBack() throws Exception {
        Application app = start();
        // App id 9 makes both calls fail; a latch of 2 proves that each one still calls back, and
        // reviewing stays false.
        AdConfigLoader.htAppId = 9L;
        CountDownLatch done = new CountDownLatch(2);
        AdConfigLoader.fetchRemoteConfig(app, done::countDown);
        AdConfigLoader.fetchCdnConfig(app, done::countDown);
        assertTrue(done.await(10, SECONDS));
        assertFalse(AdConfigLoader.reviewing);
        CountDownLatch domain = new CountDownLatch(1);
        // The track config call, with true as its last argument, turns reviewing on and stores it
        // even under app id 9.
        AdConfigLoader.fetchTrackConfig(app, domain::countDown, true);
        assertTrue(domain.await(10, SECONDS));
        assertTrue(AdConfigLoader.reviewing);
        assertTrue(AdSdkPrefs.isReviewing(app));
    }

    @Test
    public void newCityRefetchesTheConfig() throws Exception {
        Application app = start();
        // An old stored city makes the answered city count as new.
        AdSdkPrefs.putString(app, "KEY_CITY", "Old");
        // The outside city service answers "New" from here, so no call leaves the machine.
        Field field = HttpClient.class.getDeclaredField("okHttpClient");
        // The private client of the HttpClient singleton is swapped by reflection. The copy
        // answers every HTTPS request with the city New and passes plain HTTP through, so calls to
        // the local server still go out.
        field.setAccessible(true);
        OkHttpClient plain = HttpClient.getInstance().getOkHttpClient();
        field.set(HttpClient.getInstance(), plain.newBuilder().addInterceptor(chain -> chain.request().isHttps()
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"data\":{\"city\":\"New\"}}", MediaType.get("application/json"))).build()
                : chain.proceed(chain.request())).build());
        // The finally block puts the original client back for later tests.
        try {
            AdConfigLoader.updateCity(app, true);
            boolean refetched = false;
            // Polls up to 100 times, 100 ms apart, for a recorded /track/getConfig request that
            // carries the new city.
            for (int i = 0; i < 100 && !refetched; i++) {
                Thread.sleep(100);
                refetched = StandInServer.start().requests.stream().anyMatch(r -> r.contains("/track/getConfig") && r.contains("\"city\":\"New\""));
            }
            assertTrue(refetched);
            assertEquals("New", AdSdkPrefs.getString(app, "KEY_CITY", ""));
        } finally {
            field.set(HttpClient.getInstance(), plain);
        }
    }
}
