package com.unity3d.player.privacyview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.unity3d.player.R;

/**
 * Consent dialog for the user agreement and privacy policy. The content view is set here, so the
 * buttons btn_exit and btn_enter can be looked up before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Only the two buttons close it.
        setCancelable(false);
    }
}
