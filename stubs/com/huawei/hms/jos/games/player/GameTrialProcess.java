package com.huawei.hms.jos.games.player;

/** Stand-in for HMS game services' trial-play callback. */
public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean isExitGame);
}
