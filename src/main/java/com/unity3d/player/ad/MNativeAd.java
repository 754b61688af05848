package com.unity3d.player.ad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.R;
import com.unity3d.player.utils.Contants;

/**
 * Singleton that shows one native ad in a centered overlay. New loads are throttled by
 * Native_Time, counted from the last successful load or the last dislike.
 */
public class MNativeAd {
    private static final String TAG = "NativeAd";
    /**
     * Static and set by each getInstance call, so the overlay goes to the Activity that last asked.
     */
    private static Activity activity;
    private static MNativeAd instance;
    public FrameLayout frameLayout;
    public FrameLayout adFrameLayout;
    public static NativeView nativeView;
    private static NativeAd shownNativeAd;
    /**
     * Read once when the class loads. It is compared with a difference of currentTimeMillis
     * values, so it is in milliseconds.
     */
    private static int Native_Time = Contants.getHonor_Native_Time();
    /**
     * Starting at 0 means the first showNativeAd always loads, since an int Native_Time is far
     * below the current epoch milliseconds.
     */
    private static long Temp_Time = 0;

    /**
     * 当前显示的广告对应的 DislikeAdListener
     */
    private static DislikeAdListener currentDislikeListener;

    private MNativeAd(Activity activity) {
        MNativeAd.activity = activity;
    }

    public static MNativeAd getInstance(Activity activity) {
        if (instance == null) {
            instance = new MNativeAd(activity);
        }
        MNativeAd.activity = activity;
        return instance;
    }

    private NativeCallback nativeCallback;

    public void setLoginCallback(NativeCallback callback) {
        this.nativeCallback = callback;
    }

    public void showNativeAd() {
        Log.e(TAG, "调用Native广告当前时间" + System.currentTimeMillis() + "缓存时间" + Temp_Time + "Native_Time" + Native_Time);
        // Strictly greater than. With Native_Time 30000 and a load at t=100000, calls up to
        // t=130000 do nothing and no callback fires. A failed load leaves Temp_Time unchanged, so
        // the next call retries at once.
        if (System.currentTimeMillis() - Temp_Time > Native_Time) {
            loadAd();
        }
    }

    private void loadAd() {

        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;  // 屏幕宽度
        int height = outMetrics.heightPixels; // 屏幕高度
        // The overlay of the previous load, shown or empty, makes way for the new one.
        if (frameLayout != null && frameLayout.getParent() != null) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }
        frameLayout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.activity_native_interstitial, null);
        frameLayout.removeAllViews();
        // Portrait uses half the screen height as the width and wraps the height, e.g. 1080x2340
        // gives a width of 1170.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height / 2, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Orientation comes from the screen_orientation string resource, not the live display.
        // Landscape 2340x1080 gives 1170 x 980.
        if (activity.getResources().getString(R.string.screen_orientation).equals("landscape")) {
            layoutParams = new FrameLayout.LayoutParams(width / 2, height - 100);
        }
        layoutParams.gravity = Gravity.CENTER;
        // 新建NativeAdLoader对象，设置广告位ID
        // Construct a NativeAdLoader object and set the ad unit ID.

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, Contants.getHonor_NativeID());
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(false)
                // Set the network policy for the auto-play of videos.
                .setAutoPlayNetwork(0)
                .build();
        // Custom dislike is requested so that the DislikeAdListener set below controls closing.
        builder.setNativeAdOptions(new NativeAdConfiguration.Builder()
                // Set video configurations.
                .setVideoConfiguration(videoConfiguration)
                // Set a custom "Why this ad?" click event.
                .setRequestCustomDislikeThisAd(true)
                // Set the multi-image ad format.
                .setRequestMultiImages(true)
                // Set the position of the "Why this ad?" icon.
                .setChoicesPosition(2)
                .build());

        // The loader calls back asynchronously. The container is added to the content view right
        // after loadAd, so it is on screen before any ad arrives and stays there if loading fails.
        NativeAdLoader nativeAdLoader = builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        //记载成功加载广告回调的时间
                        Temp_Time = System.currentTimeMillis();
                        // Called when an ad is successfully loaded. The ad shown before it is released.
                        if (shownNativeAd != null) {
                            shownNativeAd.destroy();
                        }
                        shownNativeAd = nativeAd;
                        // 设置 DislikeAdListener 并保存实例
                        DislikeAdListener dislikeAdListener = new DislikeAdListener() {
                            // A dislike restarts the cooldown and empties the ad container. The
                            // inflated frameLayout itself stays in the content view.
                            @Override
                            public void onAdDisliked() {
                                // Called when the user clicks Why this ad? or Close.
                                // Record the time when the user does not like the ad.
                                Temp_Time = System.currentTimeMillis();
                                Log.d(TAG, "用户点击了“为什么看到此广告”图标或关闭按钮");
                                // Remove the ad view.
                                if (adFrameLayout != null) {
                                    adFrameLayout.removeAllViews();
                                }
                            }
                        };

                        // Only the newest ad's listener is kept, so triggerDislikeCallback always
                        // acts on the most recent load.
                        nativeAd.setDislikeAdListener(dislikeAdListener);

                        // 保存当前广告对应的 listener 引用
                        currentDislikeListener = dislikeAdListener;

                        Log.d(TAG, "DislikeAdListener 已设置并保存");

                        // Reassigned on every load, so a dislike from an older ad clears the
                        // newest container.
                        adFrameLayout = frameLayout.findViewById(R.id.frame_layout_ad);
                        View adView = createNativeView(nativeAd, adFrameLayout);
                        if (adView != null) {
                            adFrameLayout.addView(adView);
                        }

                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Called when an ad is loaded successfully.
                        Log.d(TAG, "广告全部返回成功");
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        // Called when an ad fails to be loaded.
                        Log.d(TAG, "广告加载失败：" + errorCode);
                        // Failure does not start the cooldown.
                        if (nativeCallback != null) {
                            nativeCallback.OnFailed();
                        }
                    }
                })
                .build();
        // Call the loadAd method to load an ad.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
        // 将广告容器添加到界面
        activity.addContentView(frameLayout, layoutParams);
    }


    // Remove the displayed native view from the ad container.
    private void onAdDisplayed() {
        adFrameLayout.removeView(nativeView);
        adFrameLayout = null;
    }

    // Create a NativeView object and populate all its ad elements.
    private View createNativeView(NativeAd nativeAd, ViewGroup adFrameLayout) {
        int creativeType = nativeAd.getCreativeType();
        Log.d(TAG, "creativeType:" + creativeType);
        View adView = null;
        // Creative types are mapped to layouts in pairs. Any type not listed leaves adView null,
        // and null is returned, so nothing is shown.
        switch (creativeType) {
            case 2:
            case 102:
                adView = NativeViewFactory.createImageOnlyAdView(nativeAd, adFrameLayout);
                break;
            case 3:
            case 6:
                adView = NativeViewFactory.createMediumAdView(nativeAd, adFrameLayout);
                break;
            case 7:
            case 107:
                adView = NativeViewFactory.createSmallImageAdView(nativeAd, adFrameLayout);
                break;
            case 8:
            case 108:
                adView = NativeViewFactory.createThreeImagesAdView(nativeAd, adFrameLayout);
                break;
            case 103:
            case 106:
                adView = NativeViewFactory.createAppDownloadButtonAdView(nativeAd, adFrameLayout);
                break;
        }
        return adView;
    }

    /**
     * 提供外部调用的方法，手动触发 "不喜欢此广告" 回调
     * 不在这里清空 currentDislikeListener
     */
    public static void triggerDislikeCallback() {
        // Has the same effect as a user dislike: it restarts the cooldown and clears
        // adFrameLayout. Before any ad has loaded it only logs.
        Log.d(TAG, "triggerDislikeCallback 被调用, currentDislikeListener=" + (currentDislikeListener != null));
        if (currentDislikeListener != null) {
            Log.d(TAG, "触发 DislikeAdListener 回调");
            currentDislikeListener.onAdDisliked();
        } else {
            Log.d(TAG, "currentDislikeListener 为 null，无法触发回调");
        }
    }
    public interface NativeCallback {
        void onSuccess();
        void OnFailed();
    }
}
