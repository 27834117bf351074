/*
 * Bridges a Unity game to an ad SDK through one shared instance. Unity calls in with JSON strings
 * through showAd, the manager asks MetaAdApi to show an interstitial or a rewarded video, and the
 * SDK callbacks become JSON messages sent back to the Unity object "ADSManager". Each outgoing
 * message carries msgType 0 for availability, 1 for a granted reward or 2 for play status, plus
 * adType, where 1 is interstitial and 2 is rewarded video. getInstance must run first with an
 * Activity, because toasts, the feedback intent and notch sizing all use the stored activity.
 */
package com.synodex.ads.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.unity3d.player.Logger;
import com.unity3d.player.MyApplication;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.Utils;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class AdManager {


    Activity activity;
    static String utm_source = "empty";
    int viewAdTime2 = 0;
    int viewAdTime1 = 0;
    public ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    static String TAG = "demoSDKa";


    int bannerCodeId = 0;
    /**
     * Placement code passed to MetaAdApi.showInterstitialAd in showInterAd.
     */
    int interCodeId = 999000003;
    /**
     * Placement code passed to MetaAdApi.showVideoAd in showRewardAd.
     */
    int rewardVideoCodeId = 999000000;
    boolean isInit = false;
    int reward = 0;
    int viewAdTime = 0;

    private static AdManager instance;
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The Unity target is always the ReceiveMessage method on the ADSManager object, whatever
     * FuncName holds, so the Unity side must dispatch on the msgType inside the JSON.
     */
    public static void SendMessage2u3d(String FuncName,String Msg) {
        Logger.d("", "SendMessage2u3d " + Msg);
        UnityPlayer.UnitySendMessage("ADSManager", "ReceiveMessage", Msg);
    }

    /**
     * Creates the instance on the first call and keeps that call's activity. Later calls return
     * the same instance and ignore their argument, even if it is a different Activity. The method
     * is synchronized so two concurrent first calls cannot build two instances.
     */
    public static synchronized  AdManager getInstance(Activity currentActivity) {

        if (instance == null) {
            instance = new AdManager();
            instance.activity = currentActivity;
        }
        return instance;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void initBannerExpress() {

    }

    public void initInter() {
    }

    public void initRewardVideo() {

    }

    public void setChannel(String channelId) {


    }

    /**
     * The isInit guard makes repeat calls no-ops, so Unity gets the startup messages only once.
     * Those messages report both ad types as available (hasAd 1) without waiting for any SDK load
     * result.
     */
    public void init() {

        if (isInit) {
            return;
        }
        initBannerExpress();
        initInter();
        initRewardVideo();
        isInit = true;

        // 2: 激励视频, 1: 插屏
        adLoadStatus(2, 1);
        adLoadStatus(1, 1);


    }


    public void onDestroy() {

    }

    public boolean isReady() {

        return false;
    }


    public void screenCapture() {
    }


    /**
     * Expects JSON such as {"adType":1}. That input runs showInterAd and then immediately sends a
     * message with msgType 0, adType 1 and hasAd 1, so Unity treats the type as ready for the next
     * request. A parse error or a missing adType is printed and swallowed, and Unity gets no
     * reply.
     */
    public void showAd(String jsonString) {

        try {

            Logger.d("", "showAds " + jsonString);
            reward = 0;
            JSONObject jsonObject = new JSONObject(jsonString);
            int adType = jsonObject.getInt("adType");

            switch (adType) {
                case 0:

                    break;
                case 1:

                    showInterAd();
                    adLoadStatus(1, 1);
                    break;
                case 2:

                    showRewardAd();
                    adLoadStatus(2, 1);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String platformName(int platform) {
        return "";
    }


    public void logEvent(String eventData) {

        try {

            Logger.d("", "logEvent " + eventData);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void logAdClickEvent(String adType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adType", adType);
            logEvent(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void logAdImpressionEvent(String adType, String adPlatform) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adType", adType);
            jsonObject.put("adPlatform", adPlatform);
            logEvent(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setUserInfo(String key, String value) {

    }

    /**
     * Returns a new 32-character hex UUID (36 characters minus 4 hyphens) on every call, so the
     * value is not stable across calls or launches.
     */
    public String getDeviceId() {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        Logger.d("","deviceId "+uuid);
        return uuid;
    }

    /**
     * Returns a fixed 120 whatever the device.
     */
    public int notchHeight() {
        int height = 120;
        Logger.d(this, "notch height0");
        return height;
    }

    /**
     * Adds 60dp, converted to pixels by Utils.dip2px, to the notch height stored on the
     * Application. If MyApplication.myApplication is null, as in a non-main process, the exception
     * is caught and 0 is returned.
     */
    public int getNotchHeight() {
        int height = 0;
        try {
            height = MyApplication.myApplication.notchHeight;
            height += Utils.dip2px(activity, 60.0f);
            Logger.d(this, "notch height " + height);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return height;
    }

    public void setConfig(String jsonConfig) {

    }

    public void loadAd(final int adType) {

    }

    /**
     * Opens a mail composer through ACTION_SENDTO with a mailto URI and an empty subject and body.
     * If no app can handle the intent, the exception is caught and printed.
     */
    public void sendFeedbackEmail() {


        try {
            String recipients[] = new String[1];
            recipients[0] = "game_support@mail.example";


            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.setData(Uri.parse("mailto:game_support@mail.example?subject=&body="));

            this.activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends msgType 1. The rewarded-video callback calls this with (2, 1) when the SDK reports
     * that the reward conditions are met.
     */
    public void adReward(int adType, int reward) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", 1);
            jsonObject.put("adType", adType);
            jsonObject.put("reward", reward);
            jsonObject.put("function","receivedAdMsg");

            SendMessage2u3d("receivedAdMsg", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends msgType 0, where hasAd 1 tells Unity an ad of that type can be requested.
     */
    public void adLoadStatus(int adType, int hasAd) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", 0);
            jsonObject.put("adType", adType);
            jsonObject.put("hasAd", hasAd);
            jsonObject.put("function","receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends msgType 2 with adPlatform fixed at 0. In the callbacks below, adPlayStatus 1 means the
     * ad started and 0 means it ended.
     */
    public void adStatus(int adType, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", 2);
            jsonObject.put("adType", adType);
            jsonObject.put("adPlatform", 0);
            jsonObject.put("adPlayStatus", status);
            jsonObject.put("function","receivedAdMsg");
            SendMessage2u3d("ReceiveMessage", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because a Toast must be shown there and callers may be on another
     * thread. It reads the activity through the static instance, so getInstance must have run.
     */
    public void showToast(String message) {
        instance.activity.runOnUiThread(new Runnable() {

            public void run() {
                Toast.makeText(instance.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showInterAd() {
        MetaAdApi.get().showInterstitialAd(interCodeId, new IAdCallback() {


            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {


                adStatus(1, 1);
                Logger.d("inter", "execute");

            }

            /**
             * 广告展示失败
             */
            @Override
            public void onAdShowFailed(int code, String msg) {

                // Sends a start status and then an end status, so Unity sees the same 1-then-0
                // sequence as for an ad that showed and closed.
                adStatus(1, 1);
                adStatus(1, 0);
                Logger.d("inter", "execute " + code + " " + msg);
            }

            @Override
            public void onAdClick() {


            }

            /**
             * 广告关闭（点击关闭按钮的回调）
             */
            @Override
            public void onAdClose() {

                Logger.d("inter", "execute");
                // The close button ends the interstitial and reports status 0.
                adStatus(1, 0);
            }
        });
    }

    private void showRewardAd() {

        Logger.d("Reward", "rewardVideo Ad " + rewardVideoCodeId);
        MetaAdApi.get().showVideoAd(rewardVideoCodeId, new IAdCallback.IVideoIAdCallback() {

            /**
             * 广告点击的回调
             */
            @Override
            public void onAdClick() {
                Logger.d("Reward", "onAdClick");
            }


            @Override
            public void onAdClose() {
                // The no-argument close reports status 0 for the rewarded video; the Boolean
                // overload below only logs.
                adStatus(2, 0);
            }

            /**
             * 广告点击跳过的回调
             */
            @Override
            public void onAdClickSkip() {
                Logger.d("Reward", "onAdClickSkip");
            }

            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
                Logger.d("Reward", "onAdShow");
                adStatus(2, 1);
            }

            /**
             * 广告展示失败
             */
            @Override
            public void onAdShowFailed(int code, String msg) {
                Logger.d("Reward", "onAdShowFailed： " + msg);
                // A failed rewarded video reports availability (msgType 0) rather than a play
                // status, so no status 0 is sent for it.
                adLoadStatus(2, 1);
            }

            /**
             * 满足发奖条件的回调
             */
            @Override
            public void onAdReward() {
                Logger.d("Reward", "onAdReward");
                // Grants a reward of 1 for adType 2 through a msgType 1 message.
                adReward(2, 1);
            }

            @Override
            public void onAdClose(Boolean b) {
                Logger.d("Reward", "onAdClose");
            }


        });
    }

}
