/*
 * Drives the launcher activity under Robolectric through a Device rule: it presses on-screen
 * texts, then checks stored prefs, toasts and which activity is on top. The tests cover the
 * consent dialog with its policy link and tick box, and the storage permission request with its
 * rationale. They also cover unpacking game data into gamedata beside the files dir, the review
 * path, skipping consent on a later launch, the disagree warning and a failed unpack.
 * AdConfigLoader fields are static and shared between tests, so the @After method clears
 * reviewing.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.support.AdSdkPrefs;

import android.Manifest;
import android.view.View;

import app.ads.AdController;

import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HTMainActivityTest {
    /**
     * Each test reaches the app, the list of launched activities and any pending permission
     * request through this Device.
     */
    @Rule
    public final Device device = new Device();

    @Test
    public void firstLaunchAsksConsentThenUnpacksAndStartsTheGame() {
        device.launch();
        // The first launch shows the consent dialog, recognised by its bracketed agree label in
        // the screen text.
        assertTrue(device.screen().contains("[同意]"));
        device.press("《隐私政策》");
        // The policy link opens a page whose URL shows in the screen text; passing the screen as
        // the message prints all of it if the check fails.
        assertTrue(device.screen(), device.screen().contains("web page: https://y.policy-pages.example/web/one/privacy-policy.html"));
        // Going back returns to the consent dialog, so the tick box can then be found in
        // dialogs().get(0).
        device.press("返回");

        // The box starts ticked on this channel; unticked, agree only asks for the tick.
        View tick = device.dialogs().get(0).findViewById(R.id.com_ht_adsdk_privacy_choice);
        // Unticking first means the next agree press only toasts and stores nothing.
        tick.performClick();
        device.press("同意");
        assertEquals("请阅读并勾选底部协议", ShadowToast.getTextOfLatestToast());
        assertFalse(AdSdkPrefs.isPrivacyAccepted(device.app));
        tick.performClick();
        device.press("同意");
        assertTrue(AdSdkPrefs.isPrivacyAccepted(device.app));
        // Agreeing moves on to a permission request, which the test then allows.
        assertNotNull(device.pending());
        device.press(Device.ALLOW);
        // Allowing storage leads through the unpack to the game; the checks after this confirm the
        // unzip flag, a version file under gamedata, and a reward ad held by AdController.
        assertEquals("host.GameActivity", device.top().getClass().getName());
        assertTrue(AdSdkPrefs.isUnzipped(device.app));
        assertTrue(new File(device.app.getFilesDir().getParentFile(), "gamedata/version.txt").isFile());
        assertNotNull(AdController.getInstance().rewardAd);
    }

    @Test
    public void appUnderReviewUnpacksOnFirstLaunchWithStorageAlreadyGranted() {
        // Review mode with storage granted beforehand: no permission prompt appears, so a single
        // agree press reaches the game.
        AdConfigLoader.htAppId = 1002L; // the ad backend answers that this app is under review
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.launch().press("同意");
        assertTrue(AdSdkPrefs.isReviewing(device.app));
        assertTrue(AdSdkPrefs.isUnzipped(device.app));
        assertEquals("host.GameActivity", device.top().getClass().getName());
    }

    @After
    public void liveAgain() {
        AdConfigLoader.reviewing = false;
    }

    @Test
    public void refusedStorageShowsTheRationaleOnceThenAsksAgain() {
        // The first denial shows the rationale text instead of the game.
        device.launch().press("同意").press(Device.DENY);
        assertTrue(device.screen().contains("很抱歉，您需要同意权限申请才能进入应用哦～"));
        // Agreeing to the rationale and denying again still opens the game.
        device.press("同意").press(Device.DENY);
        assertEquals("host.GameActivity", device.top().getClass().getName());
    }

    @Test
    public void laterLaunchSkipsConsentAndUnpack() {
        // Both flags are set as an earlier launch would leave them: consent given and data
        // unpacked.
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        AdSdkPrefs.putBoolean(device.app, "KEY_UNZIP_DATA", true);
        device.launch();
        // Only the launcher and the game were started, and no permission request is waiting.
        assertEquals(List.of(HTMainActivity.class.getName(), "host.GameActivity"), device.launched);
        assertNull(device.pending());
    }

    @Test
    public void disagreeWarningRejectClosesTheLauncherAndAgreeGoesOn() {
        // Disagree shows a warning; rejecting it closes the launcher, leaving no top activity and
        // no stored consent.
        device.launch().press("不同意");
        assertTrue(device.screen().contains("您需要同意隐私协议,才可以进入应用"));
        device.press("拒绝");
        assertNull(device.top());
        assertFalse(AdSdkPrefs.isPrivacyAccepted(device.app));

        // On a new launch, agreeing on the warning stores consent and goes on to the permission
        // request.
        device.launch().press("不同意").press("同意");
        assertTrue(AdSdkPrefs.isPrivacyAccepted(device.app));
        assertNotNull(device.pending());
    }

    @Test
    public void failedUnpackShowsTheToastAndIsRetriedNextTime() throws IOException {
        AdSdkPrefs.putBoolean(device.app, "KEY_PRIVACY", true);
        // A file where the zip's folder goes makes the extraction fail.
        assertTrue(new File(device.app.getFilesDir().getParentFile(), "gamedata").createNewFile());
        // Allowing storage starts the unpack, which fails because gamedata already exists as a
        // plain file.
        device.launch().press(Device.ALLOW);
        assertEquals("初始化失败，请重新打开游戏", ShadowToast.getTextOfLatestToast());
        // The flag stays false so the next launch tries the unpack again, and the launcher stays
        // on top.
        assertFalse(AdSdkPrefs.isUnzipped(device.app));
        assertEquals(HTMainActivity.class, device.top().getClass());
    }
}
