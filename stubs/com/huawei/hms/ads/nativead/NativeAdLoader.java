package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for HMS's native ad loader. It loads one ad of the creative type a run chooses, or
 * fails with HwAds.loadErrorCode when a run sets it.
 */
public class NativeAdLoader {
    /** The creative type of the ads that load, e.g. 2, 3, 6, 7, 8, 102, 103, 106, 107 or 108. */
    public static int creativeType = 2;

    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam adParam) {
        int errorCode = HwAds.loadErrorCode;
        int type = creativeType;
        Task.post(() -> {
            if (errorCode != 0) {
                builder.adListener.onAdFailed(errorCode);
                return;
            }
            builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId, type));
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
