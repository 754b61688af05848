package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for HMS's update client (the update SDK is not here). No update is offered unless a
 * run sets updateOffered.
 */
public class AppUpdateClient {
    /** True: the check finds a new version. */
    public static boolean updateOffered = false;
    /** True: the offered update is compulsory and the player cancels it. */
    public static boolean compulsoryUpdateCancelled = false;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        // 7: a new version was found; 3: none.
        intent.putExtra("status", updateOffered ? 7 : 3);
        if (updateOffered) {
            intent.putExtra("updatesdk_update_info", new ApkUpgradeInfo());
            intent.putExtra("compulsoryUpdateCancel", compulsoryUpdateCancelled);
        }
        Task.post(() -> callBack.onUpdateInfo(intent));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("请更新至最新版本")
                .setPositiveButton("更新", null)
                .setNegativeButton("取消", null)
                .show();
    }
}
