/*
 * Plain holder of a logged-in user's data, with no behavior. Only gifts starts as an empty list;
 * bespeaks and the strings start null, and realAuth and autoLogin start at 0.
 */
package com.ld.sdk.account.entry.info;

import com.ld.sdk.account.api.result.PackageResultInfo.DataBean.ReceivedlistBean;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public String sessionId;
    public String userName;
    public String nickName;
    public String token;
    public String sign;
    public String phone;
    public String avatar;
    public String qq;
    public String wx;
    public String loginInfo;
    public List<String> bespeaks;
    public List<ReceivedlistBean> gifts = new ArrayList<>();
    public int realAuth;
    public int autoLogin;
}
