/* Stand-in for the HMS SDK's task listener of the same name. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
