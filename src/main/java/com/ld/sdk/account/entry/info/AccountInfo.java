/*
 * Form fields sent as the body of account, password, phone, nickname and real-name requests.
 */
package com.ld.sdk.account.entry.info;

public class AccountInfo {
    public String username;
    public String password;
    public String newPassword;
    public String nickName;
    public String phone;
    public String newPhone;
    public String verifyCode;
    public String realName;
    public String card;
}
