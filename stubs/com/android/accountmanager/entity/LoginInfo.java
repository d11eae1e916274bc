/*
 * Public fields only, with no checks.
 */
package com.android.accountmanager.entity;

/** Stand-in (see QQWXLoginMgr): what the game asks a sign-in with. */
public class LoginInfo {
    public String appSecret;
    public String game_id;
    public String channel_id;
    public String sun_channel_id;
    public boolean isTestServer;
    public String package_name;
    public String login_type;
    public boolean isNew;
}
