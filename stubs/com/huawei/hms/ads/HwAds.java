package com.huawei.hms.ads;

import android.content.Context;

/** Stand-in for HMS's ads SDK entry (the ads SDK is not here). Ads load unless a run sets loadErrorCode. */
public class HwAds {
    /** The error code every ad load fails with; 0 loads. */
    public static int loadErrorCode = 0;

    public static void init(Context context) {
    }
}
