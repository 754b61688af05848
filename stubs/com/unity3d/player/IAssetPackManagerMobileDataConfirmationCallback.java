package com.unity3d.player;

/** Stand-in for Unity's callback of the mobile data confirmation. */
public interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean confirmed);
}
