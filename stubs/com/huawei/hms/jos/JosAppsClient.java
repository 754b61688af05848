package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS's game-service client (HMS Core is not here). init succeeds unless a run
 * chooses a failure through the settings below.
 */
public class JosAppsClient {
    /** The status code init fails with, such as 7401, 7002 or 907135003; 0 succeeds. */
    public static int initStatusCode = 0;
    /** True: init fails with an exception that is not an ApiException. */
    public static boolean initFailsWithoutCode = false;
    /** True: after a successful init, the anti-addiction callback tells the game to exit. */
    public static boolean antiAddictionExit = false;

    public Task<Void> init(AppParams appParams) {
        if (initFailsWithoutCode) {
            return Task.failure(new IllegalStateException("HMS Core is not available"));
        }
        if (initStatusCode != 0) {
            return Task.failure(new ApiException(new Status(initStatusCode)));
        }
        if (antiAddictionExit) {
            Task.post(appParams.antiAddictionCallback::onExit);
        }
        return Task.success(null);
    }
}
