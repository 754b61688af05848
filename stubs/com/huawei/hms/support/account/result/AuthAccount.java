/*
 * Keeps only five constructor values; HMS's account also offers ID token, email and avatar.
 */
package com.huawei.hms.support.account.result;

/** Stand-in for HMS's signed-in account. */
public class AuthAccount {
    private final String displayName;
    private final String openId;
    private final String unionId;
    private final String authorizationCode;
    private final int accountFlag;

    public AuthAccount(String displayName, String openId, String unionId, String authorizationCode, int accountFlag) {
        this.displayName = displayName;
        this.openId = openId;
        this.unionId = unionId;
        this.authorizationCode = authorizationCode;
        this.accountFlag = accountFlag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}
