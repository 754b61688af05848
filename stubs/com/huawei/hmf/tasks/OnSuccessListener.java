package com.huawei.hmf.tasks;

/** Stand-in for HMS's hmf OnSuccessListener. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
