/* Stand-in for HMS game services' Player: ids derive from the signed-in account. */
package com.huawei.hms.jos.games.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {
    private final String account;
    /**
     * A random UUID per Player here, not a token issued by HMS servers.
     */
    private final String accessToken = UUID.randomUUID().toString();

    public Player(String account) {
        this.account = account;
    }

    public static String id(String kind, String account) {
        return UUID.nameUUIDFromBytes((kind + ":" + account).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getPlayerId() {
        return id("player", account);
    }

    public String getOpenId() {
        return id("open", account);
    }

    public String getDisplayName() {
        return account;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
