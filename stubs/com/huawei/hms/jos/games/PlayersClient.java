package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's players client: the player is the account that signed in. */
public class PlayersClient {
    /** The status code the lookup fails with, such as 7400 or 7018; 0 succeeds. */
    public static int statusCode = 0;
    /** The lookup's code when no account has signed in. */
    public static final int NOT_SIGNED_IN = 7400;

    public Task<Player> getGamePlayer() {
        AuthAccount account = AccountAuthManager.signedInAccount;
        if (statusCode != 0 || account == null) {
            return Task.failure(new ApiException(new Status(statusCode != 0 ? statusCode : NOT_SIGNED_IN)));
        }
        return Task.success(new Player(account));
    }
}
