package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.unity3d.player.utils.Utils;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.robolectric.Robolectric;

/** Puts the singletons and the stand-ins' settings back, since Robolectric keeps statics between tests. */
final class TestSupport {
    /**
     * Sign-in result JSON with status code 0 and an account carrying a display name, open id,
     * union id and authorization code; signIn parses it with AccountAuthResult.fromJson.
     */
    static final String ACCOUNT = "{\"status\":{\"statusCode\":0},\"account\":{\"displayName\":\"Li Lei\","
            + "\"openId\":\"open-1\",\"unionId\":\"union-1\",\"authorizationCode\":\"code-1\"}}";

    /**
     * Call before startGame in each test. The HwAds, NativeAdLoader and AssetPackManagerFactory
     * values set here match their declared initial values, so a test that changes one leaves no
     * trace in the next.
     */
    static void reset() {
        setStatic("com.unity3d.player.ad.AdInit", "instance", null);
        setStatic("com.unity3d.player.AssetPackWrapper", "instance", null);
        JosAppsClient.initStatusCode = 0;
        JosAppsClient.initFailsWithoutCode = false;
        JosAppsClient.antiAddictionExit = false;
        AppUpdateClient.updateOffered = false;
        AppUpdateClient.compulsoryUpdateCancelled = false;
        PlayersClient.statusCode = 0;
        AccountAuthManager.signedInAccount = null;
        HwAds.loadErrorCode = 0;
        NativeAdLoader.creativeType = 2;
        AssetPackManagerFactory.packsFolder = null;
        // UtilsTest points this at a local lookup server, so it is put back here for later tests.
        Utils.IP_URL = "https://ip-lookup.example/getIp";
    }

    /** Signs the test account in on the device, as the sign-in screen does. */
    static void signIn() {
        try {
            new AccountAuthResult().fromJson(ACCOUNT);
        } catch (JSONException e) {
            // A failed parse of this fixed JSON is a setup error, so it is rethrown unchecked to
            // fail the test at once.
            throw new IllegalStateException(e);
        }
    }

    /** Runs SplashActivity, which loads the config and MMKV, and returns the game activity it opens. */
    static UnityPlayerActivity startGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity gives the intent the splash started, and handing it to
        // buildActivity below starts the game with the same extras.
        Intent game = shadowOf(splash).getNextStartedActivity();
        // The ads keep their last load time in statics.
        setStatic("com.unity3d.player.ad.BannerAd", "Temp_Time", 0L);
        setStatic("com.unity3d.player.ad.MNativeAd", "Temp_Time", 0L);
        // The listener and reward ad are cleared too, so that nothing from an earlier test reaches
        // this one.
        setStatic("com.unity3d.player.ad.MNativeAd", "currentDislikeListener", null);
        setStatic("com.unity3d.player.ad.VideoAd", "rewardAd", null);
        return Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper one task at a time until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        // At most 100 tasks run, and the check before each step stops early. A condition that
        // already holds runs no task at all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Checked again because the loop can also end by reaching the count.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    static void setStatic(String className, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            // A null target works only for static fields; f.set on an instance field would throw
            // NullPointerException, which is not a ReflectiveOperationException and so escapes the
            // catch.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
