/*
 * Loads and shows a rewarded video ad through the HMS Ads reward API, behind one shared instance.
 * getInstance creates that instance once and repoints the static activity on every call.
 * loadRewardAd creates the RewardAd for the configured unit ID and requests an ad, only logging
 * the outcome. showVideoAd shows the ad if it is loaded and passes the reward to the
 * VideoCallback; otherwise it starts a new load and shows a toast. rewardAd is created only in
 * loadRewardAd, so loadRewardAd must run before the first show.
 */
package com.unity3d.player.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.unity3d.player.utils.Contants;

public class VideoAd {

    private static final String TAG = "VideoAd";
    private static Activity activity;
    private static VideoAd instance;

    /**
     * Static, so one RewardAd object is kept and reused for every later load.
     */
    private static RewardAd rewardAd;
    private VideoCallback videoCallback;

    private VideoAd(Activity activity) {
        this.activity = activity;
    }

    public static VideoAd getInstance(Activity activity) {
        if (instance == null) {
            instance = new VideoAd(activity);
        }
        // The ad and its toasts show over the Activity that last asked for it.
        VideoAd.activity = activity;
        return instance;
    }


    public void setLoginCallback(VideoCallback callback) {
        videoCallback = callback;
    }

    public interface VideoCallback {
        void onSuccess();

        void onFailed();
    }

    public void showVideoAd() {
        rewardAdShow();
    }

    public void loadRewardAd() {
        // Created only on the first load; later calls reuse it and just request a new ad.
        if (rewardAd == null) {
            rewardAd = new RewardAd(activity, Contants.getHonor_VideoID());
        }
        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.d(TAG, "loadRewardAd success");
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.d(TAG, "loadRewardAd errorCode:" + errorCode);
            }
        };

        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd(adParam, listener);
    }

    //激励广告展示
    private void rewardAdShow() {
        //rewardAd为RewardAd类实例
        if (rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    //激励广告被打开
                    Log.d(TAG, "激励广告被打开");
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    //激励广告展示失败
                    Log.d(TAG, "激励广告展示失败 errorCode:" + errorCode);
                    Toast.makeText(activity,"没有视频  请稍候",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onRewardAdClosed() {
                    //激励广告被关闭
                    Log.d(TAG, "激励广告被关闭");
                    // Reloading on close readies the next show without another explicit load call.
                    loadRewardAd();
                }

                @Override
                public void onRewarded(Reward reward) {
                    //激励广告奖励达成，发放奖励
                    Log.d(TAG, "激励广告奖励达成，发放奖励");
                    // The reward reaches the caller only through the callback given to
                    // setLoginCallback.
                    videoCallback.onSuccess();
                }
            });
        } else {
            Log.d(TAG, "激励广告预加载失败");
            // Starts a new load so a later call may find an ad ready; this call shows nothing.
            loadRewardAd();
            Toast.makeText(activity,"没有视频  请稍候",Toast.LENGTH_LONG).show();
        }
    }

}
