/*
 * Checks AdManager under Robolectric against a fresh Activity. It covers what AdManager sends
 * Unity, read back from the log lines UnityPlayer.UnitySendMessage writes, and also its toast,
 * feedback mail intent, notch height, device id and event logs. Each test builds its expected
 * Unity messages with available or status and compares them as one list in arrival order, so a
 * missing, extra or reordered message fails the test.
 */
package com.synodex.ads.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;
import com.unity3d.player.MyApplication;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private AdManager adManager;

    @Before
    public void setUp() throws Exception {
        // getInstance keeps its first activity for good; each test starts from none.
        Field instance = AdManager.class.getDeclaredField("instance");
        // Lets reflection write the field whatever its declared access; the null target works
        // because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adManager = AdManager.getInstance(activity);
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Each entry reads "gameObject.method message", so ADSManager is the game object and
     * ReceiveMessage the method.
     */
    private static List<String> received() {
        return logged(UnityPlayer.TAG);
    }

    /**
     * msgType 0 with hasAd 1 tells Unity an ad of that adType is ready.
     */
    private static String available(int adType) {
        return "ADSManager.ReceiveMessage {\"msgType\":0,\"adType\":" + adType + ",\"hasAd\":1,\"function\":\"receivedAdMsg\"}";
    }

    /**
     * msgType 2 carries the play status, which the tests expect as 1 on show and 0 on close;
     * adPlatform is 0 in every expected message.
     */
    private static String status(int adType, int status) {
        return "ADSManager.ReceiveMessage {\"msgType\":2,\"adType\":" + adType + ",\"adPlatform\":0,\"adPlayStatus\":"
                + status + ",\"function\":\"receivedAdMsg\"}";
    }

    @Test
    public void initReportsBothTypesAvailableOnce() {
        adManager.init();
        // The second init must add nothing, and videos (adType 2) are reported before
        // interstitials (adType 1).
        adManager.init();
        assertEquals(Arrays.asList(available(2), available(1)), received());
    }

    @Test
    public void interstitialPlaysThenIsAvailableAgain() {
        adManager.showAd("{\"adType\":1}");
        // The expected order is show status, close status, then a new availability message.
        assertEquals(Arrays.asList(status(1, 1), status(1, 0), available(1)), received());
    }

    @Test
    public void rewardedVideoGrantsItsReward() {
        adManager.showAd("{\"adType\":2}");
        String reward = "ADSManager.ReceiveMessage {\"msgType\":1,\"adType\":2,\"reward\":1,\"function\":\"receivedAdMsg\"}";
        // The reward message (msgType 1) falls between show and close. The SDK closes the video
        // through both onAdClose overloads, yet only one close status is expected.
        assertEquals(Arrays.asList(status(2, 1), reward, status(2, 0), available(2)), received());
    }

    @Test
    public void showFailuresWhenTheSdkIsNotInitialised() {
        // An empty app id makes the SDK's latest init fail, so both show calls below get
        // onAdShowFailed.
        MetaAdApi.get().init(activity, "", new InitCallback() {
            public void onInitSuccess() {
            }

            public void onInitFailed(int errorCode, String errorMsg) {
            }
        });
        adManager.showAd("{\"adType\":1}");
        adManager.showAd("{\"adType\":2}");
        // A failed interstitial is still expected as shown, closed and available, while a failed
        // video only repeats availability.
        assertEquals(Arrays.asList(status(1, 1), status(1, 0), available(1), available(2), available(2)), received());
    }

    @Test
    public void showAdIgnoresBadRequests() {
        adManager.showAd("not json");
        adManager.showAd("{}");
        adManager.showAd("{\"adType\":0}");
        // None of these may throw or send anything: text that is not JSON, no adType, or adType 0.
        assertEquals(Arrays.asList(), received());
    }

    @Test
    public void showToastShowsTheText() {
        adManager.showToast("Thanks for playing");
        // Runs any work queued for the main thread before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thanks for playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendFeedbackEmailOpensTheMailComposer() {
        adManager.sendFeedbackEmail();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // Subject and body are empty, and the same address appears in the mailto URI and in
        // EXTRA_EMAIL.
        assertEquals(Uri.parse("mailto:game_support@mail.example?subject=&body="), intent.getData());
        assertArrayEquals(new String[] {"game_support@mail.example"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void notchHeightAddsSixtyDpInPixels() {
        // xxhdpi has density 3, so 60 dp rounds to 180 px, which is added to the 30 stored on the
        // application.
        MyApplication.myApplication.notchHeight = 30;
        assertEquals(30 + 180, adManager.getNotchHeight());
    }

    @Test
    public void deviceIdIsNewHexEachCall() {
        String first = adManager.getDeviceId();
        assertTrue(first.matches("[0-9a-f]{32}"));
        // Two calls must differ, so the id is made anew on each call rather than kept.
        assertNotEquals(first, adManager.getDeviceId());
    }

    @Test
    public void eventsAreLogged() {
        adManager.logEvent("level_start");
        adManager.logAdClickEvent("1");
        adManager.logAdImpressionEvent("2", "0");
        // Events are expected under the empty tag, and the click and impression arguments appear
        // as JSON strings keyed adType and adPlatform.
        assertEquals(Arrays.asList("logEvent level_start", "logEvent {\"adType\":\"1\"}",
                "logEvent {\"adType\":\"2\",\"adPlatform\":\"0\"}"), logged(""));
    }
}
