/*
 * Stand-in for the ad SDK's ad callbacks, with the members the plug-in overrides.
 */
package com.meta.android.mpg.cm.api;

public interface IAdCallback {

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {

        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean b);
    }
}
