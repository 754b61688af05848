package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for HMS's rewarded video: a load fails with HwAds.loadErrorCode when a run sets it;
 * showing a loaded ad plays it through to the reward and the close, one per looper turn. It can't
 * show over an activity that is finishing or destroyed.
 */
public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        int errorCode = HwAds.loadErrorCode;
        Task.post(() -> {
            if (errorCode != 0) {
                listener.onRewardAdFailedToLoad(errorCode);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            Task.post(() -> listener.onRewardAdFailedToShow(0));
            return;
        }
        loaded = false;
        Log.d("RewardAd", "playing rewarded video " + adId);
        Task.post(listener::onRewardAdOpened);
        Task.post(() -> listener.onRewarded(new Reward()));
        Task.post(listener::onRewardAdClosed);
    }
}
