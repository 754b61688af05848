/*
 * Shows a local placeholder with the ad id and a close label that calls onAdClosed, instead of an
 * ad fetched from HMS; the AdParam is ignored.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for HMS's banner view. A loaded banner shows its ad id and a close button, which
 * closes the ad; the load fails with HwAds.loadErrorCode when a run sets it.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize adSize;
    private AdListener adListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        int errorCode = HwAds.loadErrorCode;
        Task.post(() -> {
            if (errorCode != 0) {
                adListener.onAdFailed(errorCode);
                return;
            }
            removeAllViews();
            LinearLayout ad = new LinearLayout(getContext());
            ad.setBackgroundColor(0xFFFFF3C4);
            ad.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    adSize.getHeight(), getResources().getDisplayMetrics()));
            TextView title = new TextView(getContext());
            title.setText(adId);
            title.setTextColor(0xFF222222);
            ad.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView close = new TextView(getContext());
            close.setText("关闭");
            close.setTextColor(0xFF222222);
            close.setOnClickListener(v -> adListener.onAdClosed());
            ad.addView(close);
            addView(ad);
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
