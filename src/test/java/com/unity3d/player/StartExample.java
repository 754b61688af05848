/*
 * Runs the whole launch as a device would and prints each step. It builds LoadSoActivity, answers
 * its sign-in for result with a JSON account named by the account system property (default
 * "Player"), accepts the privacy dialog and waits 3000 ms for SplashActivity. It then builds
 * UnityPlayerActivity and calls the banner, native ad, rewarded video and asset-pack wrapper as
 * Unity's scripts would. idle drains the main looper between steps, so queued callbacks run before
 * the next read. The screen and print helpers dump each view tree, keeping only app ids, texts and
 * the app's own groups.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.unity3d.player.ad.BannerAd;
import com.unity3d.player.ad.MNativeAd;
import com.unity3d.player.ad.VideoAd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): runs the app under Robolectric as a device would, doing only the hosts'
 * part: the sign-in screen answers for the account named by -Daccount, the player presses 同意,
 * and in the game, as Unity's scripts would, the banner, the native ad and the rewarded video
 * are shown and an asset pack is fetched. It prints what each screen shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Routes the app's log output to standard output, interleaved with the prints.
        ShadowLog.stream = System.out;
        String name = System.getProperty("account", "Player");

        LoadSoActivity launcher = Robolectric.buildActivity(LoadSoActivity.class).setup().get();
        screen("load screen", launcher.getWindow().getDecorView());
        idle();
        ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
        System.out.println("== sign-in screen opened: " + signIn.intent + " for " + signIn.requestCode + ", answered for " + name);
        // Every field comes from the name. For example, "Player" gives openId open-Player, unionId
        // union-Player and authorizationCode code-Player.
        JSONObject account = new JSONObject().put("displayName", name).put("openId", "open-" + name)
                .put("unionId", "union-" + name).put("authorizationCode", "code-" + name);
        // The account is wrapped with statusCode 0. SignInTest shows that a nonzero code such as
        // 2001 is treated as a failed sign-in and starts another.
        String result = new JSONObject().put("status", new JSONObject().put("statusCode", 0)).put("account", account).toString();
        shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result));

        Dialog consent = ShadowDialog.getLatestDialog();
        screen("privacy dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.btn_enter).performClick();
        idle();
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        // The splash intent is started only after this 3000 ms wait on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        Intent splash = shadowOf(launcher).getNextStartedActivity();
        System.out.println("== opened " + splash.getComponent().getShortClassName());
        Activity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent game = shadowOf(splashActivity).getNextStartedActivity();
        System.out.println("== opened " + game.getComponent().getShortClassName());
        // The game is built from the intent the splash started, as the launcher's chain would do.
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();

        View banner = unity.getLayoutInflater().inflate(R.layout.banner_ad, null);
        BannerAd.getInstance(unity, banner).showBannerAd();
        MNativeAd.getInstance(unity).showNativeAd();
        VideoAd video = VideoAd.getInstance(unity);
        video.setLoginCallback(new VideoAd.VideoCallback() {
            @Override
            public void onSuccess() {
                System.out.println("== reward granted to " + name);
            }

            @Override
            public void onFailed() {
            }
        });
        // Loaded before showVideoAd, so the show finds an ad ready and the callback prints the
        // reward.
        video.loadRewardAd();
        idle();
        video.showVideoAd();
        idle();
        screen("game", unity.getWindow().getDecorView());

        File packs = Files.createTempDirectory("packs").toFile();
        new File(packs, "levels").mkdir();
        // The levels pack totals 2048 + 4096 = 6144 bytes, so progress prints against 6144.
        Files.write(new File(packs, "levels/level1.bin").toPath(), new byte[2048]);
        Files.write(new File(packs, "levels/level2.bin").toPath(), new byte[4096]);
        AssetPackManagerFactory.packsFolder = packs;
        AssetPackWrapper.getInstance(unity).fetchPackStatus(new String[]{"levels"},
                (pack, status, total, bytes, percent, error) ->
                        System.out.println("== asset pack " + pack + ": status " + status + ", " + bytes + " of " + total + " bytes, error " + error));
        idle();
        System.out.println("== asset pack levels at " + AssetPackWrapper.getInstance(unity).getPackPath("levels"));
        // Prints only if some alert, such as an init panel or the update dialog, was shown during
        // the run.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println("== last alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts and views on a screen, one a line, indented by depth. */
    private static void screen(String title, View root) {
        System.out.println("== " + title + ":");
        print(root, "  ");
    }

    private static void print(View view, String indent) {
        // Keeps only app resource ids, whose top byte is 0x7f. Framework ids and non-positive ids
        // such as View.NO_ID (-1) get no name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Prints a view if it has an app id or text, or if it is a ViewGroup from a com. package.
        // Other views are skipped, but their children are still walked.
        if (!id.isEmpty() || !text.isEmpty() || view instanceof ViewGroup && view.getClass().getName().startsWith("com.")) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses depth-first, adding two spaces of indent per level.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
