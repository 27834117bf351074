/*
 * Plays Unity's part once: under Robolectric the host starts the app from the manifest, an Activity
 * stands for Unity's player activity, and the AdManager methods named in -Dunity.calls are called
 * by name, as Unity does. Calls are split by ';', a name from its arguments by a space, arguments
 * by '|'; an argument is an int where the method takes one. It prints each call's result, then
 * what Unity received, the latest toast and any intent started.
 */
package com.synodex.ads.cache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = AdManager.getInstance(activity);
        for (String call : System.getProperty("unity.calls", "init").split(";")) {
            String[] nameAndArgs = call.trim().split(" ", 2);
            String[] args = nameAndArgs.length > 1 ? nameAndArgs[1].split("\\|") : new String[0];
            Method method = find(nameAndArgs[0], args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(args[i]) : args[i];
            }
            System.out.println("call " + call.trim() + " -> " + method.invoke(adManager, values));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity received: " + item.msg);
        }
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("intent started: " + (started == null ? null : started.toUri(0)));
    }

    private static Method find(String name, int argumentCount) throws NoSuchMethodException {
        for (Method method : AdManager.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argumentCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + argumentCount + " arguments");
    }
}
