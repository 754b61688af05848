/*
 * Exercises LoadSoActivity's handling of sign-in results, and the AdInit path, against stubbed HMS
 * clients. Static fields pick each outcome: JosAppsClient.initStatusCode, initFailsWithoutCode and
 * antiAddictionExit, PlayersClient.statusCode, and AppUpdateClient.updateOffered. Results are fed
 * straight into onActivityResult and confirmed through the privacy dialog's btn_enter. Outcomes
 * are read from the AdInit log tag, the latest toast and the latest alert dialog.
 */
package com.unity3d.player;

import static com.unity3d.player.TestSupport.idle;
import static com.unity3d.player.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.jos.AppUpdateClient;
import com.unity3d.player.ad.AdInit;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in result's branches, the init failure panels, exit and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private LoadSoActivity launcher;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private void launch() {
        launcher = Robolectric.buildActivity(LoadSoActivity.class).setup().get();
    }

    /** Answers through the privacy dialog's enter, as the player does. */
    private void answer(int requestCode, Intent data) {
        // Called directly rather than through a started activity, so any request code can be
        // delivered. The privacy dialog it raises is then answered.
        launcher.onActivityResult(requestCode, Activity.RESULT_OK, data);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        idle();
    }

    private static Intent result(String json) {
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
    }

    private ShadowActivity.IntentForResult nextSignIn() {
        // Clearing ensures the next call returns null unless a new sign-in has been started since.
        ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
        shadowOf(launcher).clearNextStartedActivities();
        return signIn;
    }

    private static boolean logged(String message) {
        // Matches a whole log message under the AdInit tag only.
        return ShadowLog.getLogsForTag("AdInit").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void signedInAccountSkipsTheSignInScreen() {
        // With an account already signed in, no sign-in screen starts and the success toast
        // appears directly.
        TestSupport.signIn();
        launch();
        idle();
        assertNull(nextSignIn());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSignInResultSignsInAgain() {
        launch();
        idle();
        assertNotNull(nextSignIn());
        // A result with statusCode 2001 is logged with its code, and a fresh sign-in with request
        // code 3000 starts. No toast is shown.
        answer(3000, result("{\"status\":{\"statusCode\":2001}}"));
        assertTrue(logged("登录失败: 2001"));
        assertEquals(3000, nextSignIn().requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unusableSignInResultsAreOnlyLogged() {
        launch();
        idle();
        nextSignIn();
        // The four cases are a null intent, an intent with no result extra, an extra that is not
        // JSON, and a valid account under an unknown request code (1234). Each is only logged,
        // with no new sign-in and no toast.
        answer(3000, null);
        answer(3000, new Intent());
        answer(3000, result("{not json"));
        answer(1234, result(TestSupport.ACCOUNT));
        assertTrue(logged("登录意图为空"));
        assertTrue(logged("登录结果为空"));
        assertTrue(logged("无法从登录结果中转换JSON"));
        assertTrue(logged("onActivityResult中的未知请求码"));
        assertNull(nextSignIn());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachInitFailureShowsItsPanelWhoseButtonsRetryOrExit() {
        launch();
        idle();
        // Each pair is a status code and its panel title. -1 marks an init that fails without any
        // status code, and it shares its title with 907135003. 123 stands for an unlisted code,
        // which gets the generic title.
        Object[][] cases = {
                {7401, "未同意联运协议"}, {7002, "网络错误"}, {907135003, "HMS Core初始化失败"},
                {123, "错误"}, {-1, "HMS Core初始化失败"}};
        for (Object[] failure : cases) {
            // The -1 case is sent as status 0 with initFailsWithoutCode set.
            JosAppsClient.initStatusCode = (int) failure[0] == -1 ? 0 : (int) failure[0];
            JosAppsClient.initFailsWithoutCode = (int) failure[0] == -1;
            // Init runs from the launcher and the panel's 确定; a failure shows one panel and waits.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            AdInit.getInstance(launcher).init();
            // Waits until a panel newer than the one seen before appears.
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(failure[1], shadowOf(panel).getTitle().toString());
            // After the looper is fully idle the same panel is still the latest, so a failure
            // shows one panel and does not retry on its own.
            runUntil(() -> shadowOf(Looper.getMainLooper()).isIdle());
            assertSame(panel, ShadowAlertDialog.getLatestAlertDialog());

            // The positive button runs init again. With the failure still set, this brings a new
            // panel with the same title.
            panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != panel);
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(failure[1], shadowOf(again).getTitle().toString());

            // The negative button leads to the exit dialog, whose message is 退出游戏.
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            runUntil(() -> "退出游戏".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            // Reset so the next case starts from a succeeding init.
            JosAppsClient.initStatusCode = 0;
            JosAppsClient.initFailsWithoutCode = false;
            idle();
        }
    }

    @Test
    public void playerLookupFailingWith7400Or7018RunsInitAgain() {
        launch();
        idle();
        // 7400 and 7018 make init run again and end in the success toast once statusCode is back
        // to 0. 7001 is only logged, with no toast.
        for (int code : new int[]{7400, 7018, 7001}) {
            ShadowToast.reset();
            ShadowLog.clear();
            PlayersClient.statusCode = code;
            launcher.onActivityResult(3000, Activity.RESULT_OK, result(TestSupport.ACCOUNT));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
            runUntil(() -> logged("获取玩家信息失败:rtnCode:" + code));
            PlayersClient.statusCode = 0;
            idle();
            assertEquals(code != 7001, "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void recreatedLauncherShowsTheInitPanelItself() {
        ActivityController<LoadSoActivity> controller = Robolectric.buildActivity(LoadSoActivity.class).setup();
        idle();
        // Set after the first launch has finished, so only the recreated launcher's init fails.
        JosAppsClient.initStatusCode = 7002;
        launcher = controller.recreate().get();
        idle();
        // The panel is built on the recreated activity, not on the destroyed one.
        assertSame(launcher, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void antiAddictionExitOpensTheExitDialog() {
        JosAppsClient.antiAddictionExit = true;
        launch();
        idle();
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offeredUpdateOpensTheUpdateDialog() {
        launch();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clears the AdInit singleton so the second launch builds a new one, which sees
        // updateOffered.
        TestSupport.setStatic("com.unity3d.player.ad.AdInit", "instance", null);
        AppUpdateClient.updateOffered = true;
        launch();
        idle();
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
