package com.huawei.hmf.tasks;

/** Stand-in for the HMS SDK's task listener of the same name. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
