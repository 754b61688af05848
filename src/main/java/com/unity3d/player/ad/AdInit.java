/*
 * Drives HMS game startup for one Activity as a chain of async tasks: a successful init shows the
 * floating buoy and starts the update check and a silent sign-in, sign-in success leads to the
 * player lookup, and lookup success fires LoginCallback.onSuccess. Init failures open a
 * non-cancelable panel whose confirm button runs init again and whose exit button quits through
 * Utils. When silent sign-in fails with an ApiException, the sign-in screen opens under request
 * code SIGN_IN_INTENT. The host Activity must forward onActivityResult to handleActivityResult for
 * that path to continue. setLoginCallback must run before any player lookup can succeed, because
 * the lookup calls the callback without a null check.
 */
package com.unity3d.player.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.player.utils.Utils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Singleton that runs HMS game-service init, the update check, silent sign-in and the player
 * lookup in that order. It reports the result through LoginCallback. State lives in static fields,
 * so every caller shares one client and the activity that last asked for the instance.
 */
public class AdInit {

    public static final String TAG = "AdInit";
    /**
     * Request code given to startActivityForResult in signIn and matched in handleActivityResult,
     * so both places depend on this one value.
     */
    private static int SIGN_IN_INTENT = 3000;

    private LoginCallback loginCallback;

    private static AdInit instance;
    public static JosAppsClient appsClient;
    public static Task<Void> initTask;
    /**
     * Plain game auth params handed to init through AppParams; sign-in builds its own params in
     * getHuaweiIdParams, which also ask for an authorization code.
     */
    public static AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
    /**
     * Static and overwritten by every getInstance call, so clients, toasts and dialogs all use
     * whichever Activity asked last.
     */
    private static Activity activity;

    /**
     * Holds the latest failure panel so its confirm button can dismiss it; each new failure
     * replaces the reference.
     */
    public static AlertDialog HMSCoreDialog;

    /**
     * Later calls return the existing instance and move it to their Activity, so a recreated
     * screen gets the dialogs and the sign-in.
     */
    public static AdInit getInstance(Activity activity) {
        if(instance == null) {
            instance = new AdInit(activity);
        }
        AdInit.activity = activity;
        return instance;
    }

    private AdInit(Activity activity) {
        // Writes the static field through this, the same field getInstance sets.
        this.activity = activity;
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * This can run more than once: the failure panel's confirm button and some player lookup
     * errors call it again, replacing appsClient and initTask each time.
     */
    public void init() {

        /**
         * 联运服务入口，创建JosAppsClient对象，使用Activity初始化
         */
        appsClient = JosApps.getJosAppsClient(activity);

        // Gives the HMS resource loader this Activity before the init request is made.
        ResourceLoaderUtil.setmContext(activity);

        /**
         * 开发者传入AppParams对象，里面封装了联运参数以及防沉迷回调。
         */
        AppParams appParams = new AppParams(params, new AntiAddictionCallback(){
            /**
             * 防沉迷回调触发时退出游戏
             */
            @Override
            public void onExit() {
                Log.d(TAG, "退出游戏");
                Utils.getInstance().AndroidExit(activity);
            }
        });

        /**
         * 发起初始化请求
         */
        initTask = appsClient.init(appParams);
        // Runs in this order: buoy, update check, then sign-in; checkUpdate only starts its
        // request, so the update check and sign-in proceed side by side.
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "HMS Core服务初始化成功 | init success");

                Games.getBuoyClient(activity).showFloatWindow();// 显示游戏浮标
                checkUpdate();
                signIn();
            }


        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Each branch shows the same panel with different text, so every init failure can
                // be retried with the confirm button or ended with exit.
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    /**
                     * code等于7401表示玩家拒绝了联运协议
                     * 此时，玩家可以点击确定，再次尝试调用联运服务初始化接口。
                     */
                    if (rtnCode == 7401) {
                        //在应用中弹出弹窗弹框，点击确定后重新调用联运服务初始化接口
                        Log.d(TAG,"玩家拒绝了联运协议");
                        Show_HMS_Core_init_Panel("未同意联运协议","同意华为联运协议方可进入游戏");
                    } else if (rtnCode == 7002){
                        Log.d(TAG,"网络错误");
                        Show_HMS_Core_init_Panel("网络错误","请检查网络链接状态并重试");
                    } else if (rtnCode == 907135003) {
                        //HMS Core服务初始化失败，此处表示玩家取消更新
                        Log.d(TAG, "907135003表示玩家取消HMS Core升级或组件升级 \n 初始化状态代码="+rtnCode);
                        Show_HMS_Core_init_Panel("HMS Core初始化失败","请更新至最新版HMSCore服务进入游戏。");
                    } else {
                        //HMS Core服务初始化失败
                        Show_HMS_Core_init_Panel("错误","HMS Core服务初始化失败 "+rtnCode+" ，请重试");
                    }
                } else {
                    Log.d(TAG, "HMS Core初始化失败，连错误码都没有。");
                    Show_HMS_Core_init_Panel("HMS Core初始化失败","未知错误，请退出并重启游戏重试");
                }
            }
        });
    }

    public void checkUpdate() {
        Log.d(TAG, "开始检测HMS Core更新");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // The callback keeps the Activity only through a weak reference, so a pending update check
        // does not keep a finished screen alive.
        CheckUpdateCallBack callBack = new Callback(activity);
        client.checkAppUpdate(activity, callBack);
    }


    /**
     * Builds new game sign-in params on each call, adding an authorization code request; the
     * silent and the interactive sign-in both use it.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setAuthorizationCode()
                .createParams();
    }

    public void signIn() {
        AccountAuthService service = AccountAuthManager.getService(activity,
                getHuaweiIdParams());
        // Tries sign-in without UI first; only a failure brings up the account screen.
        Task<AuthAccount> authAccountTask = service.silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                Log.d(TAG, "displayName:" + authAccount.getDisplayName());
                Log.d(TAG, "accountFlag:" + authAccount.getAccountFlag());
                Log.d(TAG, "静默登录成功");

                Toast.makeText(activity,"登陆成功",Toast.LENGTH_LONG).show();

                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures open the sign-in screen; any other exception ends the
                // chain with no callback and no dialog.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.d(TAG, "签名失败状态:" + apiException.getStatusCode());
                    Log.d(TAG, "静默登录失败，拉起登录对话框");
                    Intent signInIntent = AccountAuthManager.getService(activity,
                            getHuaweiIdParams()).getSignInIntent();
                    activity.startActivityForResult(signInIntent, SIGN_IN_INTENT);

                }
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理华为帐号登录返回结果
        Log.d(TAG,"requestCode = "+ requestCode);
        // Any other request code is just logged, so the Activity can forward every result here.
        if (SIGN_IN_INTENT == requestCode) {
            if (data == null) {
                Log.d(TAG, "登录意图为空");
                return;
            }

            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                Log.d(TAG, "登录结果为空");
                return;
            }

            try {
                // Parses the JSON result; status 0 continues to the player lookup, while any other
                // status restarts at silent sign-in, which can open the screen again and repeat
                // until sign-in succeeds.
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                if (0 == signInResult.getStatus().getStatusCode()) {
                    Log.d(TAG, "登录成功");
                    //登录结果中含有授权码，只记录状态码
                    Log.d(TAG, "登录结果: " + signInResult.getStatus().getStatusCode());

                    signInResult.getAccount().getAuthorizationCode();

                    getGamePlayer();

                } else {
                    Log.d(TAG, "登录失败: " + signInResult.getStatus().getStatusCode());
                    signIn();
                }
            } catch (JSONException e) {
                Log.d(TAG, "无法从登录结果中转换JSON");
            }
        } else {
            Log.d(TAG, "onActivityResult中的未知请求码");
        }
    }


    public void getGamePlayer() {
        /**
         * 获取玩家信息
         */
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.d(TAG, "获取玩家信息成功:"+player.getDisplayName()+" "+player.getUnionId()+" "+player.getOpenId());
                // Reached only after init, sign-in and the player lookup have all succeeded.
                loginCallback.onSuccess();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    String errorDescription = "rtnCode:" + apiException.getStatusCode();
                    Log.d(TAG, "获取玩家信息失败:"+errorDescription);
                    // These two status codes restart the whole chain from init, which repeats the
                    // buoy, update check, sign-in and lookup; other codes are only logged.
                    if (7400 == apiException.getStatusCode()
                            || 7018 == apiException.getStatusCode()) {
                        init();
                    }
                }
            }
        });
    }


    /**
     * setCancelable(false) keeps back and outside taps from closing the panel, so the player must
     * pick retry or exit.
     */
    private void Show_HMS_Core_init_Panel(String title,String message){
        HMSCoreDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Returning true consumes the search key so it cannot dismiss the panel;
                        // every other key is passed on.
                        if (i == KeyEvent.KEYCODE_SEARCH) {
                            return true;
                        }
                        return false;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissed before retrying so that, if init fails again, the new panel
                        // replaces this one rather than stacking on it.
                        HMSCoreDialog.dismiss();
                        init();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.getInstance().AndroidExit(activity);
                    }
                }).show();
    }



    private static class Callback implements CheckUpdateCallBack {
        // 防止内存泄露
        private WeakReference<Context> mContextWeakReference;

        public Callback(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // 接收到升级信息，返回来的状态码
                final int state = intent.getIntExtra("status", -99);
                Log.d(TAG, "检查更新状态:"+state);
                final int failCause = intent.getIntExtra("failcause", -99);
                String failReason = intent.getStringExtra("failreason");
                boolean isCancel = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.d(TAG, "返回码 = "+ failCause + " 返回信息 = " + failReason);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Context context = mContextWeakReference.get();
                    // The Activity may already be collected; then no dialog is shown, but the
                    // success is still logged.
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, true);
                    }
                    Log.d(TAG, "检查更新成功并且有新版本");
                }
                Log.d(TAG, "检查更新 是否强制退出=" + isCancel);
                // A cancelled compulsory update ends the whole process, whether or not update info
                // arrived.
                if (isCancel) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {
            Log.d(TAG, "检查更新失败");
        }
    }


    /**
     * onSuccess fires when the player lookup succeeds.
     */
    public interface LoginCallback{
        void onSuccess();
        void onExit();

    }

}
