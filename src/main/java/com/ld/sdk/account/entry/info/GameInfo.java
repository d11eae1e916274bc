/*
 * Role and server details sent as the body of entry_game.
 */
package com.ld.sdk.account.entry.info;

public class GameInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
