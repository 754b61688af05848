/*
 * Follows one launch end to end. LoadSoActivity shows its age logo and starts sign-in for result
 * with request code 3000. It receives TestSupport.ACCOUNT and shows PrivacyDialog, and after
 * btn_enter and a 3000 ms wait it opens SplashActivity. The splash in turn opens
 * UnityPlayerActivity and finishes. Each screen is built by Robolectric from the intent the
 * previous one started.
 */
package com.unity3d.player;

import static com.unity3d.player.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.unity3d.player.privacyview.PrivacyDialog;
import com.unity3d.player.utils.Contants;
import com.unity3d.player.utils.MMKVUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher through sign-in and consent to the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void signInScreenAndConsentLeadThroughSplashToTheGame() {
        LoadSoActivity launcher = Robolectric.buildActivity(LoadSoActivity.class).setup().get();
        ImageView logo = launcher.findViewById(R.id.LoadSo_age_img);
        assertEquals(R.drawable.twelve_age, shadowOf(logo.getDrawable()).getCreatedFromResId());

        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(3000, signIn.requestCode);
        // Cleared so that the later getNextStartedActivity sees only what starts after consent.
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", TestSupport.ACCOUNT));

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog);
        // The consent window is sized to half the default display's width.
        assertEquals(launcher.getWindowManager().getDefaultDisplay().getWidth() / 2,
                consent.getWindow().getAttributes().width);
        consent.findViewById(R.id.btn_enter).performClick();
        idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Nothing has started right after consent. The splash intent comes only after the 3000 ms
        // wait below.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Cleared before the splash runs, so the value read afterwards comes from the splash's own
        // Contants.getConstants call.
        TestSupport.setStatic("com.unity3d.player.utils.Contants", "Honor_BannerID", null);
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent game = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());
        assertNotEquals("NO", Contants.getHonor_BannerID());
        // Round-trips a value through MMKVUtil, which works only after the splash has run
        // MMKV.initialize.
        MMKVUtil.save("launched", true);
        assertEquals(true, MMKVUtil.get("launched", false));
    }
}
