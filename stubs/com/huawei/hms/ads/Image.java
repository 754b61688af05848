package com.huawei.hms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for an ad's image: a plain grey placeholder. */
public class Image {
    public Drawable getDrawable() {
        return new ColorDrawable(0xFF9E9E9E);
    }
}
