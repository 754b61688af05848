package com.huawei.hms.support.account.result;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS's sign-in result. fromJson reads the sign-in screen's answer in this form:
 * {"status":{"statusCode":0},"account":{"displayName":"…","openId":"…","unionId":"…",
 * "authorizationCode":"…","accountFlag":0}}; "account" is needed with status 0 only. A status 0
 * result signs its account in on this device.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getJSONObject("status").getInt("statusCode"));
        if (status.getStatusCode() == 0) {
            JSONObject a = result.getJSONObject("account");
            account = new AuthAccount(a.optString("displayName"), a.optString("openId"),
                    a.optString("unionId"), a.optString("authorizationCode"), a.optInt("accountFlag"));
            AccountAuthManager.signedInAccount = account;
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
