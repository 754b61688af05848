package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's ResourceLoaderUtil, which sets the context HMS loads its resources from. */
public class ResourceLoaderUtil {

    public static void setmContext(Context context) {
    }
}
