package com.huawei.hmf.tasks;

/** Stand-in for the HMS SDK's task listener of the same name. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
