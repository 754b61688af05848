package com.unity3d.player;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;
import com.unity3d.player.base.BaseActivity;
import com.unity3d.player.utils.Contants;

/**
 * Opened by LoadSoActivity after login. It loads the config and MMKV, which the ads and
 * MMKVUtil need before their classes load, then opens the game.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Contants.getConstants(this);
        MMKV.initialize(this);

        Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
        startActivity(intent);
        finish();
    }
}
