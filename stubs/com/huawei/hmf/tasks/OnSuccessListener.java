/* Stand-in for the HMS SDK's task listener of the same name. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
