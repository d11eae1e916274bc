/*
 * Plain public-field data holder with no behavior; every field starts null.
 */
package com.ld.sdk.account.entry.info;

public class QQWXLoginInfo {
    public String appId;
    public String loginType;
    public String openId;
    public String nickName;
    public String portraitUrl;
    public String bindPhone;
    public String bindPhoneAuth;
}
