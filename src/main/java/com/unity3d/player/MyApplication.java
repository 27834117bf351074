/*
 * Sets up the app process. In the main process only, onCreate publishes the instance in the static
 * myApplication field and starts MetaAdApi with an app id, logging whether init succeeds or fails.
 * Other classes read that static field, for notchHeight and through getAppContext; it stays null
 * in secondary processes because onCreate returns before assigning it.
 */
package com.unity3d.player;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;

public class MyApplication extends Application {

    public static MyApplication myApplication;
    /**
     * Read by AdManager.getNotchHeight, which adds a 60dp margin to it.
     */
    public int notchHeight =0;
    public int canShowSplash = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("Application","execute");
        //只在主进程中执行以下的初始化代码
        if (!getPackageName().equals(getCurrentProcessName())) {
            return;
        }
        myApplication=this;
        //三方需求包的初始化

        String appId="YOUR_APP_ID";

        MetaAdApi.get().init(this,appId, new InitCallback() {
            @Override
            public void onInitSuccess() {
                Logger.d("Application","onInitSuccess");
            }

            @Override
            public void onInitFailed(final int errorCode, final String errorMsg) {
                Logger.d("Application",String.format("onInitFailed: code: %1d,  msg: %2s", errorCode, errorMsg));
            }
        });


    }


    //处理多进程的问题
    private String getCurrentProcessName() {
        // Scans the running processes for the one whose pid matches this process. If none matches,
        // it returns an empty string, which onCreate treats as a non-main process.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this
                .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Returns null before the main process's onCreate has run, and always returns null in other
     * processes.
     */
    public static Context getAppContext() {
        return MyApplication.myApplication;
    }

}
