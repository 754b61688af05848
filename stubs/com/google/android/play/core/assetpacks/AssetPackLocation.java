package com.google.android.play.core.assetpacks;

/** Stand-in for Play's location of an installed asset pack. */
public class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
