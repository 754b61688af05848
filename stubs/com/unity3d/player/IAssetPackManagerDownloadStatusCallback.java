package com.unity3d.player;

/** Stand-in for Unity's callback of an asset pack's download status. */
public interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int transferProgress, int errorCode);
}
