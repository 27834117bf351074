/*
 * Checks the application's onCreate in two kinds of process. In the main process, Robolectric's
 * application must be published as MyApplication.myApplication and through getAppContext, and the
 * SDK init must log onInitSuccess under the tag Application. In a process named with the :ads
 * suffix, onCreate must leave myApplication unset, and AdManager's notch height is then 0.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.synodex.ads.cache.AdManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void mainProcessPublishesTheAppAndInitialisesTheSdk() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.myApplication);
        assertSame(MyApplication.myApplication, MyApplication.getAppContext());
        assertTrue(ShadowLog.getLogsForTag("Application").stream().anyMatch(item -> item.msg.equals("onInitSuccess")));
    }

    @Test
    public void otherProcessReturnsEarly() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo adProcess = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":ads", Process.myPid(), null);
        // The activity manager lists only this pid, named with the :ads suffix, so the app finds
        // itself in that process.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(adProcess));
        // Cleared first, so the null check below shows that onCreate did not set it.
        MyApplication.myApplication = null;
        app.onCreate();
        assertNull(MyApplication.myApplication);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, AdManager.getInstance(activity).getNotchHeight());
    }
}
