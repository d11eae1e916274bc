/*
 * Plain data holder for one login attempt; which fields matter depends on loginmode.
 */
package com.ld.sdk.account.entry.info;

public class LoginInfo {
    /** password, phone, oneclickphone, qrcode or auto */
    public String loginmode;
    public String username;
    public String password;
    /** SMS code, one-click token, QR key or auto-login ticket */
    public String auth;
}
