package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;

import java.util.Arrays;
import java.util.List;

/** Stand-in for HMS's native ad: its title names the ad id it was loaded for, until it is destroyed. */
public class NativeAd {
    private final String adId;
    private final int creativeType;
    private boolean destroyed;

    NativeAd(String adId, int creativeType) {
        this.adId = adId;
        this.creativeType = creativeType;
    }

    public String getTitle() {
        return destroyed ? null : "广告 " + adId;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public List<Image> getImages() {
        return Arrays.asList(new Image(), new Image(), new Image());
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
