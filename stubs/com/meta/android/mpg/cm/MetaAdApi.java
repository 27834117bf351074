/*
 * Stand-in for the ad SDK, which is not rebuilt here: no network and no ad is shown. It has only
 * the members the plug-in calls. Init succeeds for a non-empty app id and fails otherwise; until
 * the latest init has succeeded, both show calls answer onAdShowFailed. Once it has, an interstitial
 * shows and is closed, and a rewarded video shows, grants its reward and is closed.
 */
package com.meta.android.mpg.cm;

import android.content.Context;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

public class MetaAdApi {

    public static final int ERROR_NOT_INITIALISED = -1;

    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private boolean initialised;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        initialised = appId != null && !appId.isEmpty();
        if (initialised) {
            callback.onInitSuccess();
        } else {
            callback.onInitFailed(ERROR_NOT_INITIALISED, "empty app id");
        }
    }

    public void showInterstitialAd(int codeId, IAdCallback callback) {
        if (!initialised) {
            callback.onAdShowFailed(ERROR_NOT_INITIALISED, "not initialised");
            return;
        }
        callback.onAdShow();
        callback.onAdClose();
    }

    public void showVideoAd(int codeId, IAdCallback.IVideoIAdCallback callback) {
        if (!initialised) {
            callback.onAdShowFailed(ERROR_NOT_INITIALISED, "not initialised");
            return;
        }
        callback.onAdShow();
        callback.onAdReward();
        callback.onAdClose(true);
        callback.onAdClose();
    }
}
