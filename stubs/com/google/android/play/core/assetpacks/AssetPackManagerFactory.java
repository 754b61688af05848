package com.google.android.play.core.assetpacks;

import android.content.Context;

import java.io.File;

/** Stand-in for Play's AssetPackManagerFactory. */
public class AssetPackManagerFactory {
    /**
     * The folder whose sub-folders are the packs that can be delivered; null means "assetpacks"
     * in the app's files folder.
     */
    public static File packsFolder;

    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager(packsFolder != null ? packsFolder : new File(context.getFilesDir(), "assetpacks"));
    }
}
