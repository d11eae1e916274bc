/*
 * Two callbacks: a failure message or success data.
 */
package com.android.accountmanager.listener;

import com.android.accountmanager.entity.LoginBean;

/** Stand-in (see QQWXLoginMgr). */
public interface LoginCallback {
    void loginFail(String msg);

    void loginSuccess(LoginBean data);
}
