package com.huawei.hms.jos;

/** Stand-in for HMS's AntiAddictionCallback: called when the player must leave the game. */
public interface AntiAddictionCallback {
    void onExit();
}
