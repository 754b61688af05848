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

    /** Three images for the three-image types (8 and 108), one for the others. */
    public List<Image> getImages() {
        return creativeType == 8 || creativeType == 108
                ? Arrays.asList(new Image(), new Image(), new Image()) : Arrays.asList(new Image());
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
