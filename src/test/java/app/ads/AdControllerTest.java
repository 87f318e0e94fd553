/*
 * Drives the ad controller end to end under Robolectric. Each test starts from setUp, which resets
 * the shared static counters, configures and initializes the controller, builds the game activity
 * and stops the controller's timer so that tests call onTimerTick themselves. Ads are found in the
 * view tree by their label text through ad and find. They are closed or clicked with tap, which
 * then advances the main looper by one second so that posted messages and loads complete. Results
 * are read from the views shown, the latest toast, the gameHooks list and the log lines under
 * AdsListener.TAG.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.loader.RewardVideoLoader;
import callback.AdConfig;
import com.ht.adsdk.core.config.AdConfigLoader;
import com.ht.adsdk.core.config.AdConfigLoaderTest;
import com.ht.adsdk.core.config.AdFrequencyController;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;
import frequency.AdFrequency;
import stats.StatsTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-game ads as the program runs them: the app's config set up, then the game's main
 * activity created, which builds every ad on the stand-in ad network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Empty activity whose class name setUp passes to AdConfigLoaderTest.meta, so the controller
     * treats it as the game's activity and builds its ads when it is created.
     */
    public static class GameActivity extends Activity {
    }

    /**
     * A process-wide singleton, so its state can carry from one test to the next; setUp resets the
     * static counters it relies on for that reason.
     */
    private final AdController ads = AdController.getInstance();
    /**
     * Records, in call order, each onShown and onHidden callback the controller delivers to the
     * game.
     */
    private final List<String> gameHooks = new ArrayList<>();
    /**
     * Controller for the activity built in setUp; the lifecycle test pauses, resumes and destroys
     * the game through it.
     */
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        // The program's start: the app's meta-data, AdApplication's setupConfig and init, the
        // launcher's initAds (the config asset), then the game's main activity.
        Application app = AdConfigLoaderTest.meta(GameActivity.class.getName());
        // These statics outlive a single test in the same JVM; zeroing them keeps on-screen
        // counts, ticks and dismiss times left by an earlier test from blocking or skewing the ads
        // here.
        AdConfigLoader.reviewing = false;
        AdFrequencyController.adsOnScreen.set(0);
        AdFrequencyController.startedActivityCount.set(0);
        AdFrequencyController.tickCount = 0;
        AdFrequency.bannerHiddenTime = AdFrequency.lastDismissTime = 0;
        ads.setupConfig(app);
        // The callbacks only append to gameHooks, so the lifecycle test can check which ones ran
        // and in what order.
        ads.init(app, new AdConfig() {
            @Override
            public void onShown(Activity activity) {
                gameHooks.add("shown");
            }

            @Override
            public void onHidden(Activity activity) {
                gameHooks.add("hidden");
            }
        });
        ads.initAds(app);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        ads.cancelTimer(); // the tests tick themselves
    }

    @Test
    public void privacyButtonOpensThePrivacyDialog() {
        // The privacy window is found by its view tag, and its first child is the button whose
        // click must open a dialog.
        ViewGroup window = decor().findViewWithTag("shiling");
        assertTrue(window.isShown());
        window.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoAskedByTheGameReportsCompleteOnlyWhenWatchedToEnd() {
        // isReady is called for its side effect of starting the reward video load, and idle lets
        // that load answer before the first show.
        ads.getRewardAd().isReady();
        idle();
        Ads.showRewardVideo("coins");
        // Watch to end comes before Close; only this sequence makes the closed video report
        // Complete for coins.
        tap(decor(), "rewarded video", "Watch to end");
        tap(decor(), "rewarded video", "Close");
        assertTrue(reported("showRewardVideoComplete coins"));
        Ads.showRewardVideo("gems");
        Ads.showRewardVideo("gems"); // the next one is still loading
        // The second gems request meets the loading toast instead of a video.
        assertEquals("广告加载中，请稍后", ShadowToast.getTextOfLatestToast());
        tap(decor(), "rewarded video", "Close");
        // The video closed without being watched reports Failure for gems and never Complete.
        assertTrue(reported("showRewardVideoFailure gems"));
        assertFalse(reported("showRewardVideoComplete gems"));
    }

    @Test
    public void rewardRequestWhileAVideoIsOnScreenFailsForItselfAndTheShownOneKeepsItsArguments() {
        ads.getRewardAd().isReady();
        idle();
        Ads.showRewardVideo("first");
        // Because the next video has loaded while first is still shown, the second request is
        // refused at once rather than queued.
        idle(); // the next video loads while "first" is on screen
        Ads.showRewardVideo("second");
        tap(decor(), "rewarded video", "Watch to end");
        tap(decor(), "rewarded video", "Close");
        // The exact log order shows second's Failure comes before first's Complete, and that first
        // keeps its own argument.
        assertEquals(Arrays.asList("showRewardVideoFailure second", "showRewardVideoComplete first"),
                ShadowLog.getLogsForTag(AdsListener.TAG).stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void rewardRequestWithNoUnitIdFails() {
        // The empty unit id only takes effect once a fresh game activity rebuilds the ads, and
        // cancelTimer is called again, as in setUp, so no timer tick runs during the test.
        AdConfigLoader.unitConfig.setRewardUnitId("");
        Robolectric.buildActivity(GameActivity.class).setup(); // the game's activity builds its ads anew
        ads.cancelTimer();
        Ads.showRewardVideo("x");
        assertTrue(reported("showRewardVideoFailure x"));
    }

    @Test
    public void slotAdsShowAndTheirCloseChainsShowTheFollowUp() {
        // Every slot ad is loaded first so each showSlot below finds its ads ready.
        preload();
        // 2: full video, then the insert
        assertTrue(ads.showSlot(2));
        // Two Close taps on interstitial views, because closing slot 2's full video brings up the
        // insert in its place.
        tap(decor(), "interstitial", "Close");
        tap(decor(), "interstitial", "Close");
        assertNull(ad(decor(), "interstitial"));
        // 13: full video, then native express (message 38)
        assertTrue(ads.showSlot(13));
        tap(decor(), "interstitial", "Close");
        // The native express ad sits in its own child of the decor view, found through express()
        // rather than by searching the whole window.
        tap(express(), "template", "Close");
        // 16: full video, then the rewarded video
        assertTrue(ads.showSlot(16));
        tap(decor(), "interstitial", "Close");
        tap(decor(), "rewarded video", "Close");
        // 21: native express, then the insert
        assertTrue(ads.showSlot(21));
        tap(express(), "template", "Close");
        tap(decor(), "interstitial", "Close");
        // 9: rewarded video, then the insert
        assertTrue(ads.showSlot(9));
        tap(decor(), "rewarded video", "Close");
        tap(decor(), "interstitial", "Close");
        assertNull(ad(decor(), "interstitial"));
        // With every chain closed the on-screen count is back to zero; any ad left open would keep
        // it above.
        assertEquals(0, AdFrequencyController.adsOnScreen.get());
    }

    @Test
    public void combinedSlotShowsNativeExpressThenTheFullVideoAndReviewingBlocksSlots() {
        preload();
        // Slot 8 shows native express at once and the full video only after the looper runs, so
        // one interstitial check comes before idle and the other after it.
        assertTrue(ads.showSlot(8));
        assertNotNull(ad(express(), "template"));
        assertNull(ad(decor(), "interstitial"));
        idle();
        assertNotNull(ad(decor(), "interstitial"));
        // currentSlot is back to 0 once the combined slot has played out.
        assertEquals(0, (int) AdFrequencyController.currentSlot);
        // With reviewing set, both showSlot and canShowAdForScene refuse a slot that showed a
        // moment before.
        AdConfigLoader.reviewing = true;
        assertFalse(ads.showSlot(7));
        assertFalse(ads.canShowAdForScene(7));
    }

    @Test
    public void interstitialThatCannotShowFallsBackToNativeExpress() {
        preload();
        // Finishing the game activity leaves the interstitial unable to show, so slot 4 ends with
        // the native express ad after the looper runs.
        game.get().finish();
        assertTrue(ads.showSlot(4));
        idle();
        assertNull(ad(decor(), "interstitial"));
        assertNotNull(ad(express(), "template"));
    }

    @Test
    public void bannerAppearsOnMessage6AndStaysAwayAfterADismiss() {
        // After one idle second the banner is still absent; it appears only once thirty seconds of
        // looper time have passed.
        idle();
        assertNull(ad(decor(), "banner"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotNull(ad(decor(), "banner"));
        tap(decor(), "banner", "Close");
        assertNull(ad(decor(), "banner"));
        // Message 6 sent again straight after the dismiss must not bring the banner back.
        StatsTracker.getInstance().sendDelayedWhat(6, 0);
        idle();
        assertNull(ad(decor(), "banner"));
    }

    @Test
    public void floatingNativeAdLoadsOnMessage17CanBeDraggedAndCoolsDownAfterADismiss() {
        idle();
        // The floating native window is found by its tag; a drag from (10, 10) to (110, 210) must
        // move it down by the 200 px vertical distance, within half a pixel.
        View window = decor().findViewWithTag("native");
        assertNotNull(ad(window, "template"));
        float y = window.getTranslationY();
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 210));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 110, 210));
        assertEquals(y + 200, window.getTranslationY(), 0.5f);
        tap(window, "template", "Close");
        assertFalse(window.isShown());
        // Right after the Close, message 17 does not reshow the window, as it is cooling down.
        StatsTracker.getInstance().sendDelayedWhat(17, 0);
        idle();
        assertFalse(window.isShown());
    }

    @Test
    public void floatingNativeAdTappedAsTheGameReopensWithoutItIsDismissedQuietly() {
        idle();
        find(decor().findViewWithTag("native"), "Stand-in ad: template").performClick(); // dismissed 300 ms on
        // Self-render is turned off and the activity rebuilt before the delayed dismiss runs, so
        // the dismiss lands on a game without the floating ad and must leave it unloaded without
        // failing.
        AdConfigLoader.unitConfig.setShowSelfRender(false);
        Robolectric.buildActivity(GameActivity.class).setup(); // the game's activity builds its ads anew
        ads.cancelTimer();
        idle();
        assertFalse(ads.getFloatingNativeAd().isLoaded());
    }

    @Test
    public void timerTickSendsMessage27ForTheSceneAndShowsThatSlot() throws Exception {
        // A 5 s period with timing ad type 4 makes a tick post message 27, and idle then shows an
        // interstitial, which is closed before the next step.
        AdConfigLoader.unitConfig.setTimingInterPeriod(5);
        AdConfigLoader.unitConfig.setTimingAdType(4);
        preload();
        ads.onTimerTick();
        assertTrue(StatsTracker.getInstance().hasMessages(27));
        idle();
        tap(decor(), "interstitial", "Close");
        // Mapping key 0 to 6 in the scene config sends the next tick's ad to native express, and
        // the start time is moved 35 s back so the scene cool-down does not refuse it.
        AdConfigLoader.unitConfig.setSceneConfig(new JSONObject("{\"0\": 6}"));
        AdFrequencyController.sceneStartMillis -= 35_000; // the scene's cool-down has passed
        ads.onTimerTick();
        idle();
        assertNotNull(ad(express(), "template"));
    }

    @Test
    public void periodsUnderFiveSecondsActOnEveryTimerTick() {
        // Every period is 3 s, under five seconds, so one tick must post both message 17 and
        // message 27 for each timing model tried; both are removed between models so the second
        // pass proves its own posts.
        AdConfigLoader.unitConfig.setSelfRenderRefreshSecond(3);
        AdConfigLoader.unitConfig.setTimingInterPeriod(3);
        AdConfigLoader.unitConfig.setTimingAdType(4);
        AdConfigLoader.unitConfig.setRewardTimingInsert(0);
        preload();
        for (int model : new int[]{3, 1}) {
            AdConfigLoader.unitConfig.setTimingAdModel(model);
            ads.onTimerTick();
            assertTrue(StatsTracker.getInstance().hasMessages(17));
            assertTrue(StatsTracker.getInstance().hasMessages(27));
            StatsTracker.getInstance().removeMessages(17);
            StatsTracker.getInstance().removeMessages(27);
        }
    }

    @Test
    public void tappedNativeExpressAdIsGoneAndTheTimerGoesOn() {
        AdConfigLoader.unitConfig.setTimingInterPeriod(5);
        AdConfigLoader.unitConfig.setTimingAdType(4);
        preload();
        assertTrue(ads.showSlot(6));
        // Clicking the native express ad removes its container once the looper runs, so express()
        // returns null.
        find(ad(express(), "template"), "Stand-in ad: template").performClick();
        idle();
        assertNull(express());
        // The timer still posts message 27 after that click.
        ads.onTimerTick();
        assertTrue(StatsTracker.getInstance().hasMessages(27));
    }

    @Test
    public void sceneRepeatedInsideItsCoolDownIsRefusedAndShownAfterIt() {
        preload();
        // The clock is moved on by the scene count's start: 5 s of grace and the 30 s cool-down.
        AdFrequencyController.sceneStartMillis -= 35_000;
        Ads.triggerScene("1");
        idle();
        tap(decor(), "interstitial", "Close");
        // A second trigger right after the close falls inside the cool-down and shows nothing.
        Ads.triggerScene("1");
        idle();
        assertNull(ad(decor(), "interstitial"));
        AdFrequencyController.sceneStartMillis -= 35_000;
        Ads.triggerScene("1");
        idle();
        assertNotNull(ad(decor(), "interstitial"));
    }

    @Test
    public void mainActivityLifecycleReachesTheGameAndTheAds() {
        // After setup only onShown has fired.
        assertEquals(Arrays.asList("shown"), gameHooks);
        View window = decor().findViewWithTag("native");
        View shown = ad(window, "template");
        game.pause();
        // While paused, message 17 leaves the same ad view in place; after resume the same message
        // replaces it.
        StatsTracker.getInstance().sendDelayedWhat(17, 0); // no reload while paused
        idle();
        assertEquals(shown, ad(window, "template"));
        game.resume();
        StatsTracker.getInstance().sendDelayedWhat(17, 0);
        idle();
        assertNotEquals(shown, ad(window, "template"));
        // Destroying the activity fires onHidden and clears the reward loader's activity
        // reference.
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "hidden"), gameHooks);
        assertNull(((RewardVideoLoader) ads.getRewardAd()).activity);
    }

    /** Asks every slot ad once, which loads it, and lets the loads answer. */
    private void preload() {
        for (int slot : new int[]{1, 4, 6, 7}) {
            // The returned flag is ignored; only the load the call triggers matters.
            ads.canShowAdForScene(slot);
        }
        idle();
    }

    private ViewGroup decor() {
        // Window root under which every ad view the tests look for is attached.
        return (ViewGroup) game.get().getWindow().getDecorView();
    }

    private View express() {
        // A negative container index means the native express ad has no container, so null is
        // returned instead of calling getChildAt.
        int index = ads.getNativeExpressAd().getContainerIndex();
        return index < 0 ? null : decor().getChildAt(index);
    }

    /** The stand-in ad of this kind shown under root, or null. */
    private static ViewGroup ad(View root, String kind) {
        // The label text is a child of the ad view; its parent is the whole ad, which also holds
        // controls such as Close.
        View body = find(root, "Stand-in ad: " + kind);
        return body == null ? null : (ViewGroup) body.getParent();
    }

    private static View find(View view, String text) {
        // Hidden views end the search for their whole subtree, so an ad that was closed but left
        // in the tree is not found.
        if (view == null || !view.isShown()) {
            return null;
        }
        // contentEquals compares the text as a CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first over children, returning the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(View root, String kind, String control) {
        // A missing ad or control gives a NullPointerException here, so the test fails at the tap
        // itself.
        find(ad(root, kind), control).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every message due in that time,
        // including delayed posts under a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both the current uptime, with no meta state; only action
        // and coordinates differ between events.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static boolean reported(String message) {
        // An exact match on the whole message, so Failure and Complete reports for the same
        // argument are told apart.
        return ShadowLog.getLogsForTag(AdsListener.TAG).stream().anyMatch(log -> log.msg.equals(message));
    }
}
