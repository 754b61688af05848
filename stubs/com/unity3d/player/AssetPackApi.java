package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's asset-pack interface, which the engine calls. */
interface AssetPackApi {
    void cancelPacks(String[] assetPackNames);

    void fetchPackStatus(String[] assetPackNames, IAssetPackManagerDownloadStatusCallback callback);

    String getPackPath(String assetPackName);

    void queryPackStatus(String[] assetPackNames, IAssetPackManagerStatusQueryCallback callback);

    Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback callback);

    void removePack(String assetPackName);

    void showMobileDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void unregisterListener(Object registeredListener);
}
