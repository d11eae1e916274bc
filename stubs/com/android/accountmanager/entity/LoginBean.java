/*
 * Fields only, with no behavior.
 */
package com.android.accountmanager.entity;

/** Stand-in (see QQWXLoginMgr): the third-party identity. */
public class LoginBean {
    public String appId;
    public String loginType;
    public String openId;
    public String nikeName;
    public String portraiturl;
}
