/* Stand-in for HMS game services' PlayersClient. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class PlayersClient {
    /** The registered trial callback, which the service (or a test) fires. */
    public static GameTrialProcess sTrialProcess;

    public void setGameTrialProcess(GameTrialProcess process) {
        sTrialProcess = process;
    }

    /** The signed-in account's player; 7018 before JosAppsClient.init, 2001 when nobody is signed in. */
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        String account = HuaweiIdAuthManager.signedInAccount();
        if (JosAppsClient.sParams == null || account == null) {
            return Task.failure(new ApiException(new Status(account == null ? 2001 : 7018, null)));
        }
        return Task.success(new Player(account));
    }
}
