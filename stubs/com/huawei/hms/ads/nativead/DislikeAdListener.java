package com.huawei.hms.ads.nativead;

/** Stand-in for HMS's listener of a disliked native ad. */
public interface DislikeAdListener {
    void onAdDisliked();
}
