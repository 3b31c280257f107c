/* Stand-in for HMS game services' trial-play callback. */
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean isExitGame);
}
