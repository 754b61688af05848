package com.google.android.play.core.assetpacks;

/** Stand-in for Play's listener of asset pack state changes. */
public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
