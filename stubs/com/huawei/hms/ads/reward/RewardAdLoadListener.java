package com.huawei.hms.ads.reward;

/** Stand-in for HMS's listener of a rewarded video load. */
public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
