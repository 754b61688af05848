/*
 * Shows an HMS banner inside the ad_frame container of a given root view, added over the
 * Activity's content at bottom center. showBannerAd loads a banner only when more than Banner_Time
 * milliseconds have passed since the last load or close, tracked in the static Temp_Time. The
 * listener refreshes that time and reports the load result through BannerCallback. Closing the
 * banner destroys it through Banner_releaseAd. BannerView, the Activity and the timing are static,
 * so instances made for different Activities share them.
 */
package com.unity3d.player.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.unity3d.player.R;
import com.unity3d.player.utils.Contants;

public class BannerAd {

    private static final String TAG = "BannerAd";

    private static BannerAd instance;

    private BannerCallback bannerCallback;

    private View view;
    private static Activity activity;

    private LinearLayout adFrameLayout;

    private static BannerView bannerView;
    /**
     * Read once when the class loads; compared with a millisecond difference.
     */
    private static int Banner_Time = Contants.getHonor_Banner_Time();
    /**
     * Starts at 0, so the first show passes the check; a failed load leaves it unchanged, so the
     * next call retries at once.
     */
    private static long Temp_Time = 0; // 防止重复展示
    private static int Banner_Gravity = Gravity.BOTTOM | Gravity.CENTER;

    /**
     * A new Activity gets a new instance for its root view. Later calls from the same Activity
     * ignore their view.
     */
    public static BannerAd getInstance(Activity activity, View view) {
        // Compares against the static Activity of the last instance, so a call from another screen
        // rebuilds the instance with that screen's view.
        if(instance == null || BannerAd.activity != activity) {
            instance = new BannerAd(activity,view);
        }
        return instance;
    }

    private BannerAd(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        // Null when the view has no ad_frame; showBannerAd then does nothing.
        adFrameLayout = view.findViewById(R.id.ad_frame);
    }

    public void setLoginCallback(BannerCallback callback) {
        bannerCallback = callback;
    }

    public void showBannerAd(){

        if (adFrameLayout != null) {
            Log.d(TAG, "Banner_showAd...当前时间"+System.currentTimeMillis()+"缓存时间"+Temp_Time+"Banner_Time" + Banner_Time);
            // With Banner_Time 30000 and a load at 1,000,000, a call at 1,020,000 gives 20000, not
            // above 30000, so nothing loads; a call at 1,031,000 loads.
            if (System.currentTimeMillis() - Temp_Time > Banner_Time) {
                init();
            }
        }
    }

    private void init(){

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int pixelWidth = metric.widthPixels;
        int pixelHeight = metric.heightPixels;

        // Get the banner view.
        bannerView = view.findViewById(R.id.hw_banner_view);
        // Set the ad unit ID and ad dimensions.
        bannerView.setAdId(Contants.getHonor_BannerID());
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        // Set an ad listener.
        bannerView.setAdListener(adListener);

        // Added only once: a container that already has a parent is reused rather than added
        // again, since Android refuses to add a view that has a parent.
        if (adFrameLayout.getParent() == null) {
            // Half the height by default and half the width when the screen_orientation string
            // says landscape, so when that string matches the real orientation the container spans
            // half the longer side, e.g. 1170 px on 2340×1080.
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(pixelHeight/2, FrameLayout.LayoutParams.WRAP_CONTENT);
            if(activity.getResources().getString(R.string.screen_orientation).equals("landscape")){
                adParams = new FrameLayout.LayoutParams(pixelWidth/2, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            adParams.gravity = Banner_Gravity;
            activity.addContentView(adFrameLayout, adParams);
        }
        // Load ad.
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);

    }

    // 广告事件监听器。
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "Banner_onAdLoaded");
            // Restarts the throttle window from this load.
            Temp_Time = System.currentTimeMillis();//记录广告加载完成的时间
            if(bannerCallback != null){
                bannerCallback.onSuccess();
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            // Called when an ad fails to be loaded.
            // errorCode: error code.
            Log.d(TAG, "Banner_onAdFailed" + errorCode);

            if(bannerCallback != null){
                bannerCallback.onFailed();
            }
        }

        @Override
        public void onAdOpened() {
            // Called when an ad is opened.
            Log.d(TAG, "Banner_onAdOpened");
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "Banner_onAdClicked");
        }

        @Override
        public void onAdLeave() {
            Log.d(TAG, "Banner_onAdLeave");
        }

        @Override
        public void onAdClosed() {
            // Called when an ad is closed.
            Log.d(TAG, "Banner_onAdClosed");
            Temp_Time = System.currentTimeMillis();//记录广告关闭的时间
            // The banner is destroyed on close; a later showBannerAd past the window looks the
            // view up again and loads a fresh ad.
            Banner_releaseAd();//当关闭Banner广告时释放广告实例
        }
    };

    // 释放广告资源。
    public void Banner_releaseAd() {
        Log.d(TAG, "Banner_releaseAd");
        // bannerView is set only in init, so the check covers release before any load.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    public interface BannerCallback{
        void onSuccess();
        void onFailed();
    }
}
