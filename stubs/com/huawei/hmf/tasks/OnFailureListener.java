/* Stand-in for the HMS SDK's task listener of the same name. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
