package com.huawei.hms.jos.games;

import android.util.Log;

/** Stand-in for HMS's floating game buoy, which HMS Core draws over the game: here it is logged. */
public class BuoyClient {
    public void showFloatWindow() {
        Log.d("BuoyClient", "showFloatWindow");
    }
}
