/*
 * Answers synchronously on the calling thread; openId is a name-based UUID, identical for the same
 * type, package and game.
 */
package com.android.accountmanager;

import android.content.Context;

import com.android.accountmanager.entity.LoginBean;
import com.android.accountmanager.entity.LoginInfo;
import com.android.accountmanager.listener.LoginCallback;

import java.util.UUID;

/**
 * Stand-in for the maker's QQ/WeChat sign-in library (a sign-in service, not rebuilt): no QQ or WeChat app
 * is asked; the identity is derived from the LoginInfo (type, package, game).
 */
public class QQWXLoginMgr {
    private static final QQWXLoginMgr INSTANCE = new QQWXLoginMgr();

    public static QQWXLoginMgr getInstance() {
        return INSTANCE;
    }

    public void onLogin(Context context, LoginInfo info, LoginCallback callback) {
        if (!"qq".equals(info.login_type) && !"wx".equals(info.login_type)) {
            callback.loginFail("unknown login type " + info.login_type);
            return;
        }
        LoginBean bean = new LoginBean();
        bean.loginType = info.login_type;
        bean.appId = info.login_type + "." + info.package_name;
        bean.openId = UUID.nameUUIDFromBytes((bean.appId + info.game_id).getBytes()).toString();
        bean.nikeName = info.login_type + " player";
        callback.loginSuccess(bean);
    }
}
