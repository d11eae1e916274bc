/*
 * Provides one entry point for account, login and payment work: most public methods pass their
 * arguments straight to the AccountApiImpl singleton, while some convert its integer result codes
 * into boolean or typed callbacks. QQ and WeChat flows go through QQWXLoginMgr. getWXQQInfo then
 * sends the authorised identity to login, to binding or to an account check, depending on which
 * callback the caller supplied. The check path stores that identity in mQQWXLoginInfo so that a
 * later wxQQLogin can finish the login. Carrier one-click login uses one lazily obtained
 * PhoneNumberAuthHelper shared by initOneKeyLogin and checkLoginWay, and each installs its own
 * token listener. doPay builds a ChargeInfo from the current session and the caller's LdPayInfo
 * and hands it to PayApiImpl.
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.android.accountmanager.QQWXLoginMgr;
import com.android.accountmanager.entity.LoginBean;
import com.android.accountmanager.entity.LoginInfo;
import com.android.accountmanager.listener.LoginCallback;
import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.BubbleBean;
import com.ld.sdk.account.api.result.CheckRiskBean;
import com.ld.sdk.account.api.result.CheckThirdAccountBean;
import com.ld.sdk.account.api.result.GetFaceAuthResultBean;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.api.result.LDQInfoResult;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.api.result.PlugBean;
import com.ld.sdk.account.api.result.RequestFaceAuthBean;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.GameInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.QQWXLoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.BirthdayCardListener;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.listener.GameInfoListener;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.PlayTimeListener;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.account.listener.StrategyListener;
import com.ld.sdk.account.listener.UploadImageListListener;
import com.ld.sdk.account.listener.UploadImageListener;
import com.ld.sdk.account.listener.UserVipInfoCallback;
import com.ld.sdk.account.listener.VipInfoListener;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.charge.PayApiImpl;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.listener.PayListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

/**
 * 账号操作
 */
public class CZLoginPayMgr {

    /**
     * The single shared instance is created on the first getInstance call. The stored QQ/WeChat
     * identity and the auth helper below therefore exist once and are shared by every caller of
     * this class.
     */
    private static CZLoginPayMgr instance = null;

    /**
     * Synchronized so that two threads making the first call together cannot both see null and
     * build separate instances, which would split mQQWXLoginInfo and the helper state between
     * them.
     */
    public synchronized static CZLoginPayMgr getInstance() {
        if (instance == null) {
            instance = new CZLoginPayMgr();
        }
        return instance;
    }

    private static final String TAG = "AccountMgr";


    /**
     * 判断是否自动登录
     */
    public boolean isAutoLogin() {
        // Returns true only when a current session exists and its autoLogin flag equals exactly 1.
        // A null session, or a flag of 0 or any other value, gives false.
        Session session = AccountApiImpl.getInstance().getCurSession();
        if (session != null && session.autoLogin == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * api自动登录
     */
    public void autoLogin(LoginListener loginListener) {
        // There are three outcomes. With flag 1, the stored sessionId and loginInfo are reused for
        // AccountApiImpl.autoLogin. With no session, the listener gets 1001 and a null session.
        // With a session whose flag is not 1, it gets 1001 together with that session, so the
        // caller can still read the old account data.
        Session session = AccountApiImpl.getInstance().getCurSession();
        if (session != null && session.autoLogin == 1) {
            AccountApiImpl.getInstance().autoLogin(session.sessionId, session.loginInfo, loginListener);
        } else if (session == null) {
            loginListener.callback(1001, "登录信息为空", null);
        } else {
            loginListener.callback(1001, "登录信息已失效", session);
        }
    }

    /**
     * 绑定微信qq登录，对应回调getWXAuthAndCheck和getQQAuthAndCheck
     */
    public void wxQQLogin(String bindPhone, String bindPhoneAuth, LoginListener loginListener) {
        // mQQWXLoginInfo is set only by the account-check path of getWXQQInfo, which runs through
        // getWXAuthAndCheck or getQQAuthAndCheck. One of those must therefore succeed before this
        // call, or the caller gets 1001. The stored object is changed in place, so each call
        // overwrites the phone fields left by the previous one.
        if (mQQWXLoginInfo != null) {
            mQQWXLoginInfo.bindPhone = bindPhone;
            mQQWXLoginInfo.bindPhoneAuth = bindPhoneAuth;
            AccountMgr.getInstance().qqWxLogin(mQQWXLoginInfo, loginListener);
        } else {
            loginListener.callback(1001, "登录信息为空", null);
        }
    }


    /**
     * Holds the identity from the most recent successful account check. Nothing here clears it, so
     * wxQQLogin keeps reusing it until another check replaces it.
     */
    private QQWXLoginInfo mQQWXLoginInfo;

    /**
     * Fills a LoginInfo from the AccountMgr configuration and the package name, then starts the
     * QQ/WeChat authorisation. The outcome goes to the first non-null of loginListener, callback
     * and authCallback, in that order. Each public entry point passes exactly one of them:
     * qqLogin/wxLogin pass the listener, bindQQ/bindWX pass the callback, and the AuthAndCheck
     * methods pass authCallback. If all three were null, the result would be dropped.
     */
    private void getWXQQInfo(Context context, String loginType, LoginListener loginListener, CZRequestCallback
            callback, RequestCallback<CheckThirdAccountBean> authCallback) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.appSecret = AccountMgr.getInstance().getAppKey();
        loginInfo.game_id = AccountMgr.getInstance().getGameId();
        loginInfo.channel_id = AccountMgr.getInstance().getChannelId();
        loginInfo.sun_channel_id = AccountMgr.getInstance().getSunChannelId();
        loginInfo.isTestServer = false;
        loginInfo.package_name = context.getPackageName();
        loginInfo.login_type = loginType;
        loginInfo.isNew = true;
        QQWXLoginMgr.getInstance().onLogin(context, loginInfo, new LoginCallback() {
            @Override
            public void loginFail(String msg) {
                if (loginListener != null) {
                    loginListener.callback(1001, msg, null);
                } else if (callback != null) {
                    callback.callback(false, msg);
                } else if (authCallback != null) {
                    // On the check path, a failure comes back as a CheckThirdAccountBean with code
                    // 0 and the authorisation message. The caller then handles failure through the
                    // same bean type it gets from checkThirdAccount.
                    CheckThirdAccountBean checkThirdAccountBean = new CheckThirdAccountBean();
                    checkThirdAccountBean.code = 0;
                    checkThirdAccountBean.message = msg;
                    authCallback.callback(checkThirdAccountBean);
                }
            }

            @Override
            public void loginSuccess(LoginBean data) {
                if (loginListener != null) {
                    loginQQWX(data, loginListener);
                } else if (callback != null) {
                    bindQQWX(loginType, data, callback);
                } else if (authCallback != null) {
                    // The identity is saved before the server check starts, so it is stored even
                    // if the check later reports an error. The library's nikeName and portraiturl
                    // fields are copied into nickName and portraitUrl.
                    mQQWXLoginInfo = new QQWXLoginInfo();
                    mQQWXLoginInfo.appId = data.appId;
                    mQQWXLoginInfo.loginType = data.loginType;
                    mQQWXLoginInfo.openId = data.openId;
                    mQQWXLoginInfo.nickName = data.nikeName;
                    mQQWXLoginInfo.portraitUrl = data.portraiturl;
                    checkThirdAccount(loginType, data.openId, data.appId, authCallback);
                }

            }
        });
    }

    /**
     * 绑定qq/微信
     */
    private void bindQQWX(String type, LoginBean data, CZRequestCallback callback) {
        // Only the types "wx" and "qq" are handled, and any other type calls neither branch, so
        // the callback never fires. The WeChat bind sends openId and appId, while the QQ bind
        // sends openId, nickname and portrait URL.
        if (type.equals("wx")) {
            AccountApiImpl.getInstance().bindWX(data.openId, data.appId, new RequestListener() {
                @Override
                public void callback(int result, String message) {
                    // Result 1000 counts as success. Any other code becomes false, with the server
                    // message passed through. The same 1000 rule applies in every
                    // CZRequestCallback wrapper in this class.
                    callback.callback(result == 1000, message);
                }
            });
        } else if (type.equals("qq")) {
            AccountApiImpl.getInstance().bindQQ(data.openId, data.nikeName, data.portraiturl, new RequestListener() {
                @Override
                public void callback(int result, String message) {
                    callback.callback(result == 1000, message);
                }
            });
        }
    }


    /**
     * Q/微信绑定登录
     */
    private void loginQQWX(LoginBean data, LoginListener loginListener) {
        // Unlike the check path, this builds a fresh QQWXLoginInfo with no bind-phone fields and
        // leaves mQQWXLoginInfo untouched, so a direct QQ/WeChat login does not affect a later
        // wxQQLogin.
        QQWXLoginInfo loginInfo = new QQWXLoginInfo();
        loginInfo.appId = data.appId;
        loginInfo.loginType = data.loginType;
        loginInfo.openId = data.openId;
        loginInfo.nickName = data.nikeName;
        loginInfo.portraitUrl = data.portraiturl;
        AccountMgr.getInstance().qqWxLogin(loginInfo, loginListener);
    }

    /**
     * Returns without calling loginListener on an LD player, or when no helper can be obtained, so
     * in those cases the caller never hears back. The listener set below replaces the one
     * installed by initOneKeyLogin.
     */
    private void checkLoginWay(Activity activity, final boolean isBind, final LoginListener loginListener) {
        if (Utils.isLdPlayer()) {
            return;
        }
        if (null == mPhoneNumberAuthHelper) {
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(AccountMgr.getInstance().getContext(), null);
        }
        if (mPhoneNumberAuthHelper == null) {
            return;
        }
        //设置监听器
        mPhoneNumberAuthHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                // Acts only when the JSON contains both the code 600000 and the success text. Any
                // other token-success event is ignored, and the listener stays installed for later
                // events.
                if (json.contains("600000") && json.contains("获取token成功")) {
                    try {
                        TokenRet ret = TokenRet.fromJson(json);
                        if (isBind) {
                            // In bind mode, the one-click token goes to wxQQLogin as bindPhoneAuth
                            // with an empty phone, which depends on an earlier successful account
                            // check. The page is closed and the listener cleared as soon as the
                            // request is issued, without waiting for its result.
                            wxQQLogin("", ret.getToken(), loginListener);
                            mPhoneNumberAuthHelper.quitLoginPage();
                            mPhoneNumberAuthHelper.setAuthListener(null);
                        } else {
                            com.ld.sdk.account.entry.info.LoginInfo loginInfo = new com.ld.sdk.account.entry.info.LoginInfo();
                            loginInfo.loginmode = "oneclickphone";
                            loginInfo.auth = ret.getToken();
                            // In login mode, the page stays open and the listener stays installed
                            // until the server answers. Only then is the result forwarded, the
                            // page closed and the listener cleared, in that order.
                            AccountApiImpl.getInstance().login(loginInfo, new LoginListener() {
                                @Override
                                public void callback(int code, String message, Session session) {
                                    loginListener.callback(code, message, session);
                                    mPhoneNumberAuthHelper.quitLoginPage();
                                    mPhoneNumberAuthHelper.setAuthListener(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing the token or starting the request is
                        // reported as 1001. This branch neither closes the page nor clears the
                        // listener.
                        loginListener.callback(1001, "解析失败", null);
                    }
                }
            }

            @Override
            public void onTokenFailed(String json) {
                // The listener is cleared and the loading view hidden first, so no further token
                // events arrive. JSON containing 700000 gives 1007 and closes the page, and the
                // return stops a second callback. 700001 closes the page and then falls through.
                // Every other failure leaves the page open and reports 1001 with the raw JSON
                // appended.
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.hideLoginLoading();
                if (json.contains("700000")) {
                    loginListener.callback(1007, "取消登录", null);
                    mPhoneNumberAuthHelper.quitLoginPage();
                    return;
                } else if (json.contains("700001")) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                }
                loginListener.callback(1001, "获取Token失败: " + json, null);
            }
        });
        // Starts the token request with a timeout argument of 5000. Its outcome arrives only
        // through the listener installed just above.
        mPhoneNumberAuthHelper.getLoginToken(activity, 5000);
    }


    /**
     * 初始化一键登录
     */
    private boolean isOneKeyLoginInit = false;
    /**
     * Obtained lazily by whichever of initOneKeyLogin or checkLoginWay runs first, then reused by
     * both. Each of them replaces the auth listener on it.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    /**
     * One-time setup. Returns null when it has already run, on an LD player, or when authSdkInfo
     * is null or empty. Otherwise it returns the configured helper.
     */
    public PhoneNumberAuthHelper initOneKeyLogin(String authSdkInfo) {
        if (isOneKeyLoginInit || Utils.isLdPlayer() || authSdkInfo == null || authSdkInfo.isEmpty()) {
            return null;
        }
        // The flag is set before the helper is fetched. If this call finds no helper, every later
        // call still returns null at the first check.
        isOneKeyLoginInit = true;
        if (null == mPhoneNumberAuthHelper) {
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(AccountMgr.getInstance().getContext(), null);
        }
        if (mPhoneNumberAuthHelper == null) {
            return null;
        }
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);
        // This listener only reacts to a token-success JSON containing 600024, by calling
        // accelerateLoginPage(5000). Failures are ignored. checkLoginWay later replaces this
        // listener with its own.
        mPhoneNumberAuthHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                if (json.contains("600024")) {
                    accelerateLoginPage(5000);
                }
            }

            @Override
            public void onTokenFailed(String json) {
            }
        });
        // The environment check reports back through the listener above, which is how
        // accelerateLoginPage can end up being called.
        mPhoneNumberAuthHelper.checkEnvAvailable(2);

        return mPhoneNumberAuthHelper;
    }


    /**
     * 付款
     */
    public void doPay(Activity context, LdPayInfo ldPayInfo, PayCallback payCallback) {
        // Without a login, the caller gets payFail("未登录") and PayApiImpl is never contacted.
        if (!AccountApiImpl.getInstance().isLogin()) {
            payCallback.payFail("未登录");
            return;
        }
        ChargeInfo chargeInfo = new ChargeInfo();
        Session session = AccountApiImpl.getInstance().getCurSession();
        chargeInfo.username = session.userName;
        chargeInfo.uid = session.sessionId;
        // Picks the charge identity. If gameId is null or empty and isRechargeLdCoin is true, the
        // charge uses game id "10086" with its fixed secret and the SDK's channels. If it is
        // false, the charge uses the SDK's own game id and app key. If gameId is non-empty, all
        // four values come from ldPayInfo and isYunPhonePay is set.
        if (null == ldPayInfo.gameId || ldPayInfo.gameId.isEmpty()) {
            chargeInfo.gameId = ldPayInfo.isRechargeLdCoin ? "10086" : AccountApiImpl.getInstance().getGameId();
            chargeInfo.channel = AccountApiImpl.getInstance().getChannelId();
            chargeInfo.sunChannel = AccountApiImpl.getInstance().getSunChannelId();
            chargeInfo.appSecret = ldPayInfo.isRechargeLdCoin ? "YOUR_LD_COIN_APP_SECRET" : AccountApiImpl.getInstance().getAppKey();
        } else {
            chargeInfo.gameId = ldPayInfo.gameId;
            chargeInfo.channel = ldPayInfo.channel;
            chargeInfo.sunChannel = ldPayInfo.sunChannel;
            chargeInfo.appSecret = ldPayInfo.appSecret;
            chargeInfo.isYunPhonePay = true;
        }
        // Order, product, role and server fields are copied unchanged from ldPayInfo, and nothing
        // here checks them.
        chargeInfo.orderId = ldPayInfo.orderId;
        chargeInfo.amount = ldPayInfo.amount;
        chargeInfo.productId = ldPayInfo.productId;
        chargeInfo.productDesc = ldPayInfo.productDesc;
        chargeInfo.productName = ldPayInfo.productName;
        chargeInfo.roleId = ldPayInfo.roleId;
        chargeInfo.roleName = ldPayInfo.roleName;
        chargeInfo.serverId = ldPayInfo.serverId;
        chargeInfo.serverName = ldPayInfo.serverName;
        chargeInfo.payHost = ApiConfig.getInstance().getPayHost();
        chargeInfo.payH5Host = ApiConfig.getInstance().getPayH5Host();
        // A non-empty testHost replaces only payHost. payH5Host always comes from ApiConfig.
        if (null != ldPayInfo.testHost && !ldPayInfo.testHost.isEmpty()) {
            chargeInfo.payHost = ldPayInfo.testHost;
        }

        chargeInfo.token = AccountApiImpl.getInstance().getUserToken();
        chargeInfo.deviceId = AccountApiImpl.getInstance().getNewDeviceId();
        chargeInfo.uid = AccountApiImpl.getInstance().getCurSession().sessionId;
        chargeInfo.username = AccountApiImpl.getInstance().getCurSession().userName;
        chargeInfo.device_id = AccountApiImpl.getInstance().getDeviceId();
        chargeInfo.app_sdk_version = 2533;
        // originalGameId always carries the SDK's own game id, even when gameId above came from
        // the caller or from the fixed value, so the payment request contains both ids.
        chargeInfo.originalGameId = AccountApiImpl.getInstance().getGameId();
        chargeInfo.payWay = ldPayInfo.payMethod;
        chargeInfo.callbackUrl = ldPayInfo.payCallback;
        chargeInfo.attach = ldPayInfo.attach;
        chargeInfo.userCouponId = ldPayInfo.userCouponId;
        PayApiImpl.getInstance().showPay(context, chargeInfo, new PayListener() {
            @Override
            public void callback(int result, String orderId, String productId, String amount, String msg) {
                // Maps the pay result: -4 means real-name verification is needed, 0 means success
                // with order, product and amount, and 1 means failure with the message. Both 2 and
                // 3 mean cancel. Any other value, for example 5, calls no method on payCallback.
                if (result == -4) {
                    payCallback.payFail("需要实名认证");
                } else if (result == 0) {
                    payCallback.paySuccess(orderId, productId, amount);
                } else if (result == 1) {
                    payCallback.payFail(msg);
                } else if (result == 2) {
                    payCallback.payCancel();
                } else if (result == 3) {
                    payCallback.payCancel();
                }
            }
        });
    }


    /**
     * 修改昵称
     */
    public void updateNickName(String nickName, final CZRequestCallback callback) {
        // Only nickName is set on the AccountInfo sent to the server. The result is converted with
        // the 1000-means-success rule.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.nickName = nickName;
        AccountApiImpl.getInstance().updateNickName(accountInfo, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String phone, String verifyCode, final CZRequestCallback callback) {
        // Sends the phone and its SMS code together, so sendSms must be called first for the code
        // to exist.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = phone;
        accountInfo.verifyCode = verifyCode;
        AccountApiImpl.getInstance().bindPhone(accountInfo, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    /**
     * 实名认证
     */
    public void identityVerify(String realName, String cardNum, final IdVerificationCallback callback) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.realName = realName;
        accountInfo.card = cardNum;
        AccountApiImpl.getInstance().verifyIdCard(accountInfo, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                // Results 1 and 4 both count as verified, and the boolean tells them apart: 1
                // passes true and 4 passes false. Result 2 means waiting. Any other result, such
                // as 0 or 1000, goes to fail with the server message.
                if (result == 1 || result == 4) { //认证成功
                    callback.success(result == 1);
                } else if (result == 2) {    //需要等待
                    callback.needWait();
                } else {
                    callback.fail(message);
                }
            }
        });
    }

    /**
     * 修改手机号
     */
    public void modifyPhone(String oldPhone, String newPhone, String verifyCode, final CZRequestCallback callback) {
        // phone carries the current number and newPhone the replacement. The verifyCode travels
        // with both numbers.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = oldPhone;
        accountInfo.newPhone = newPhone;
        accountInfo.verifyCode = verifyCode;
        AccountApiImpl.getInstance().modifyPhone(accountInfo, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    /**
     * Uses mPhoneNumberAuthHelper without a null check. Its only caller is the listener installed
     * in initOneKeyLogin, which runs after the helper exists. Pre-login results are ignored.
     */
    private void accelerateLoginPage(int timeout) {
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
            }
        });
    }

    /**
     * From here on, most methods pass their arguments to AccountApiImpl and return its listener
     * results unchanged. The exceptions are the methods that wrap a RequestListener into a
     * CZRequestCallback.
     */
    public void accountLogin(String username, String password, LoginListener loginListener) {
        AccountApiImpl.getInstance().accountLogin(username, password, loginListener);
    }

    public void accountReg(AccountInfo accountInfo, RequestListener requestListener) {
        AccountApiImpl.getInstance().accountReg(accountInfo, requestListener);
    }

    public void addReceivePackage(int packageState, String packageId, String packageInfo, String packageName) {
        AccountApiImpl.getInstance().addReceivePackage(packageState, packageId, packageInfo, packageName);
    }

    public void addReceivePackage(PackageResultInfo.DataBean.ReceivedlistBean receivedlistBean) {
        AccountApiImpl.getInstance().addReceivePackage(receivedlistBean);
    }

    /**
     * Runs one-click authorisation in bind mode: the token ends up in wxQQLogin, which needs a
     * prior QQ/WeChat account check.
     */
    public void authBind(Activity activity, LoginListener loginListener) {
        checkLoginWay(activity, true, loginListener);
    }

    /**
     * Runs one-click authorisation in login mode: the token is sent as an "oneclickphone" login.
     */
    public void authLogin(Activity activity, LoginListener loginListener) {
        checkLoginWay(activity, false, loginListener);
    }

    /**
     * 绑定qq
     */
    public void bindQQ(Context context, CZRequestCallback callback) {
        // Authorises QQ and then binds it to the logged-in account, with the result reported as a
        // boolean through the callback.
        getWXQQInfo(context, "qq", null, callback, null);
    }

    /**
     * 绑定微信
     */
    public void bindWX(Context context, CZRequestCallback callback) {
        getWXQQInfo(context, "wx", null, callback, null);
    }

    /**
     * Calls tovoidUser and reports the result with the 1000-means-success rule.
     */
    public void cancelAccount(final CZRequestCallback callback) {
        AccountApiImpl.getInstance().tovoidUser(new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    public void cancelAccountVerify(String mobile, String validateCode, RequestListener requestListener) {
        AccountApiImpl.getInstance().cancelAccountVerify(mobile, validateCode, requestListener);
    }

    public void checkRisk(RequestCallback<ApiResponse<CheckRiskBean>> checkRiskCallback) {
        AccountApiImpl.getInstance().checkRisk(checkRiskCallback);
    }

    /**
     * Also called internally once QQ/WeChat authorisation succeeds on the check path.
     */
    public void checkThirdAccount(final String thirdType, String openid, String appid, RequestCallback<CheckThirdAccountBean> requestCallback) {
        AccountApiImpl.getInstance().checkThirdAccount(thirdType, openid, appid, requestCallback);
    }

    public void delTrustDevice(String deviceId, RequestListener requestListener) {
        AccountApiImpl.getInstance().delTrustDevice(deviceId, requestListener);
    }

    public void entry_game(GameInfo gameInfo, RequestListener requestListener) {
        AccountApiImpl.getInstance().entry_game(gameInfo, requestListener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener requestListener) {
        AccountApiImpl.getInstance().findPassword(accountInfo, requestListener);
    }

    public void generateUsername(RequestListener requestListener) {
        AccountApiImpl.getInstance().generateUsername(requestListener);
    }

    public Cursor getAccountCursor(Context context) {
        return AccountApiImpl.getInstance().getAccountCursor(context);
    }

    public void getActiveDetails(final LdBitDetailsListener callback) {
        AccountApiImpl.getInstance().getActiveDetails(callback);
    }

    public String getAppKey() {
        return AccountApiImpl.getInstance().getAppKey();
    }

    /**
     * 预约
     */
    public void getBespeakData(UploadImageListListener listener) {
        AccountApiImpl.getInstance().getBespeakData(listener);
    }

    public void getBirthday(BirthdayCardListener callback) {
        AccountApiImpl.getInstance().getBirthday(callback);
    }

    public void getBubble(RequestCallback<BubbleBean> requestCallback) {
        AccountApiImpl.getInstance().getBubble(requestCallback);
    }

    public String getChannelId() {
        return AccountApiImpl.getInstance().getChannelId();
    }

    public Session getCurSession() {
        return AccountApiImpl.getInstance().getCurSession();
    }

    public String getDeviceId() {
        return AccountApiImpl.getInstance().getDeviceId();
    }

    public void getFaceAuthResult(String verifyToken, RequestCallback<ApiResponse<GetFaceAuthResultBean>> callback) {
        AccountApiImpl.getInstance().getFaceAuthResult(verifyToken, callback);
    }

    public String getGameId() {
        return AccountApiImpl.getInstance().getGameId();
    }

    public void getGameInfo(int gameId, GameInfoListener callback) {
        AccountApiImpl.getInstance().getGameInfo(gameId, callback);
    }

    public void getGiftData(GameInfoListener listener) {
        AccountApiImpl.getInstance().getGiftData(listener);
    }

    public InitResult getInitResult() {
        return AccountApiImpl.getInstance().getInitResult();
    }

    public void getLDQVersionInfo(RequestCallback<LDQInfoResult> callBack) {
        AccountApiImpl.getInstance().getLDQVersionInfo(callBack);
    }

    public void getLdBitNum(final LdBitListener callback) {
        AccountApiImpl.getInstance().getLdBitNum(callback);
    }

    public void getLoginQRCode(RequestListener listener) {
        AccountApiImpl.getInstance().getLoginQRCode(listener);
    }

    public void getMsgList(final MsgListener listener) {
        AccountApiImpl.getInstance().getMsgList(listener);
    }

    public void getMyCoupon(CouponCallback couponCallback) {
        AccountApiImpl.getInstance().getMyCoupon(couponCallback);
    }

    public void getMyPackage(PackageCallback packageCallback) {
        AccountApiImpl.getInstance().getMyPackage(packageCallback);
    }

    public String getNewDeviceId() {
        return AccountApiImpl.getInstance().getNewDeviceId();
    }

    public void getNewMyPackage(PackageCallback packageCallback) {
        AccountApiImpl.getInstance().getNewMyPackage(packageCallback);
    }

    public void getNotifyCoupon(CouponCallback couponCallback) {
        AccountApiImpl.getInstance().getNotifyCoupon(couponCallback);
    }

    public void getNotifyMsg(final MsgListener listener) {
        AccountApiImpl.getInstance().getNotifyMsg(listener);
    }

    public void getPackageData(PackageCallback packageCallback) {
        AccountApiImpl.getInstance().getPackageData(packageCallback);
    }

    public void getPlayTime(final PlayTimeListener listener) {
        AccountApiImpl.getInstance().getPlayTime(listener);
    }

    public void getPlugConfig(RequestCallback<PlugBean> requestCallback) {
        AccountApiImpl.getInstance().getPlugConfig(requestCallback);
    }

    /**
     * 获取qq授权信息和是否绑定过
     */
    public void getQQAuthAndCheck(Context context, RequestCallback<CheckThirdAccountBean> callback) {
        // Authorises QQ, stores the identity in mQQWXLoginInfo and then asks the server whether it
        // is already bound. The answer comes back in the bean.
        getWXQQInfo(context, "qq", null, null, callback);
    }

    public int getRealAuth() {
        return AccountApiImpl.getInstance().getRealAuth();
    }

    public String getSign() {
        return AccountApiImpl.getInstance().getSign();
    }

    public String getSignBody(String body) {
        return AccountApiImpl.getInstance().getSignBody(body);
    }

    public String getSignHeader(String key) {
        return AccountApiImpl.getInstance().getSignHeader(key);
    }

    public void getStrategyList(StrategyListener listener) {
        AccountApiImpl.getInstance().getStrategyList(listener);
    }

    public String getSunChannelId() {
        return AccountApiImpl.getInstance().getSunChannelId();
    }

    public String getUserId() {
        return AccountApiImpl.getInstance().getUserId();
    }

    public String getUserName() {
        return AccountApiImpl.getInstance().getUserName();
    }

    public String getUserToken() {
        return AccountApiImpl.getInstance().getUserToken();
    }

    public void getVipInfo(VipInfoListener vipInfoListener) {
        AccountApiImpl.getInstance().getVipInfo(vipInfoListener);
    }

    /**
     * 获取微信授权信息和是否绑定过
     */
    public void getWXAuthAndCheck(Context context, RequestCallback<CheckThirdAccountBean> callback) {
        // Works like getQQAuthAndCheck but for WeChat, and also fills mQQWXLoginInfo for a later
        // wxQQLogin.
        getWXQQInfo(context, "wx", null, null, callback);
    }

    /**
     * Initialisation is reported with the 1000-means-success rule.
     */
    public void init(Context context, InitInfo initInfo, final CZRequestCallback callback) {
        AccountApiImpl.getInstance().init(context, initInfo, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    public boolean isBespeak(int bespeakId) {
        return AccountApiImpl.getInstance().isBespeak(bespeakId);
    }

    public boolean isBindPhone() {
        return AccountApiImpl.getInstance().isBindPhone();
    }

    public boolean isInit() {
        return AccountApiImpl.getInstance().isInit();
    }

    public boolean isLogin() {
        return AccountApiImpl.getInstance().isLogin();
    }

    public boolean isPayVerifyCard() {
        return AccountApiImpl.getInstance().isPayVerifyCard();
    }

    public boolean isReceivePackage(int packageId) {
        return AccountApiImpl.getInstance().isReceivePackage(packageId);
    }

    public boolean isShowCoupon() {
        return AccountApiImpl.getInstance().isShowCoupon();
    }

    public void login(com.ld.sdk.account.entry.info.LoginInfo loginInfo, LoginListener loginListener) {
        AccountApiImpl.getInstance().login(loginInfo, loginListener);
    }

    public void loginQRcodeRefuse(String pKey, RequestListener listener) {
        AccountApiImpl.getInstance().loginQRcodeRefuse(pKey, listener);
    }

    public void loginQRcodeScan(String pKey, RequestListener listener) {
        AccountApiImpl.getInstance().loginQRcodeScan(pKey, listener);
    }

    public void loginQRcodeVerify(String pKey, RequestListener listener) {
        AccountApiImpl.getInstance().loginQRcodeVerify(pKey, listener);
    }

    public void logoutPage(int webType) {
        AccountApiImpl.getInstance().logoutPage(webType);
    }

    public void modifyChannelId(String channelId, String sunChannelId) {
        AccountApiImpl.getInstance().modifyChannelId(channelId, sunChannelId);
    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener requestListener) {
        AccountApiImpl.getInstance().modifyPwdByOldPwd(accountInfo, requestListener);
    }

    public void onArticleImageUpload(String localPath, String callbackUrl, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountApiImpl.getInstance().onArticleImageUpload(localPath, callbackUrl, progressCallback, uploadImageListener);
    }

    public void onArticleImageUpload(List<String> imgUrlList, String callbackUrl, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener uploadImageListener) {
        AccountApiImpl.getInstance().onArticleImageUpload(imgUrlList, callbackUrl, progressCallback, uploadImageListener);
    }

    public void onBespeak(String bespeakId, final RequestListener requestListener) {
        AccountApiImpl.getInstance().onBespeak(bespeakId, requestListener);
    }

    public void onFeedbackImageUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountApiImpl.getInstance().onFeedbackImageUpload(localPath, progressCallback, uploadImageListener);
    }

    public void onFeedbackImageUpload(List<String> imgUrlList, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener uploadImageListener) {
        AccountApiImpl.getInstance().onFeedbackImageUpload(imgUrlList, progressCallback, uploadImageListener);
    }

    public void onFeedbackVideoUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener uploadImageListener) {
        AccountApiImpl.getInstance().onFeedbackVideoUpload(localPath, progressCallback, uploadImageListener);
    }

    public void onFunnel(String name, String remark, RequestListener requestListener) {
        AccountApiImpl.getInstance().onFunnel(name, remark, requestListener);
    }

    public void phoneLogin(String phone, String verifyCode, LoginListener loginListener) {
        AccountApiImpl.getInstance().phoneLogin(phone, verifyCode, loginListener);
    }

    /**
     * qq登录
     */
    public void qqLogin(Context context, LoginListener loginListener) {
        getWXQQInfo(context, "qq", loginListener, null, null);
    }

    /**
     * Performs the same AccountApiImpl.login call as login(), with a different name for QR-code
     * callers.
     */
    public void qrCodeLoginQRCode(com.ld.sdk.account.entry.info.LoginInfo loginInfo, LoginListener loginListener) {
        AccountApiImpl.getInstance().login(loginInfo, loginListener);
    }

    public String querGiftCode(String gameId) {
        return AccountApiImpl.getInstance().querGiftCode(gameId);
    }

    public void quickVipInfo(UserVipInfoCallback vipInfoCallback) {
        AccountApiImpl.getInstance().quickVipInfo(vipInfoCallback);
    }

    public void receiveGift(String packageId, String packageName, String packageInfo, ReceiveGiftCallback receiveGiftCallback) {
        AccountApiImpl.getInstance().receiveGift(packageId, packageName, packageInfo, receiveGiftCallback);
    }

    /**
     * Unlike the neighbouring getters, this goes through AccountMgr rather than AccountApiImpl.
     */
    public String refreshSignSync() {
        return AccountMgr.getInstance().refreshSignSync();
    }

    public void requestFaceAuth(String realName, RequestCallback<ApiResponse<RequestFaceAuthBean>> callback) {
        AccountApiImpl.getInstance().requestFaceAuth(realName, callback);
    }

    /**
     * Asks the server to send a verification code of the given type through waitCode. The code is
     * later checked by smsVerify or used by bindPhone and modifyPhone.
     */
    public void sendSms(String mobile, VerifyCodeType verifyCodeType, final CZRequestCallback callback) {
        AccountApiImpl.getInstance().waitCode(mobile, verifyCodeType, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    public void setLoginResult(String errorCode, LoginListener loginListener) {
        AccountApiImpl.getInstance().setLoginResult(errorCode, loginListener);
    }

    /**
     * Checks the code against the same verifyCodeType used in sendSms, and reports the result with
     * the 1000-means-success rule.
     */
    public void smsVerify(String mobile, String verifyCode, VerifyCodeType verifyCodeType, final CZRequestCallback callback) {
        AccountApiImpl.getInstance().smsVerify(mobile, verifyCode, verifyCodeType, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        AccountApiImpl.getInstance().startKeepAlive(pushMsgEventListener, onlineEventListener);
    }

    public void switchAccount(String username, String password, LoginListener loginListener) {
        AccountApiImpl.getInstance().switchAccount(username, password, loginListener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener requestListener) {
        AccountApiImpl.getInstance().unBindPhone(accountInfo, requestListener);
    }

    public void unBindQQWX(String type, final RequestListener requestListener) {
        AccountApiImpl.getInstance().unBindQQWX(type, requestListener);
    }

    /**
     * Uploads through uploadFile and passes the server message to the callback.
     */
    public void uploadAvatar(String localPath, final CZRequestCallback callback) {
        AccountApiImpl.getInstance().uploadFile(localPath, new RequestListener() {
            @Override
            public void callback(int result, String message) {
                callback.callback(result == 1000, message);
            }
        });
    }

    /**
     * Uploads through onAvatarImageUpload with progress reporting. The callback's message argument
     * carries the returned file path rather than a text message.
     */
    public void uploadAvatar(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, final CZRequestCallback callback) {
        AccountApiImpl.getInstance().onAvatarImageUpload(localPath, progressCallback, new UploadImageListener() {
            @Override
            public void callBack(int result, String filePath) {
                callback.callback(result == 1000, filePath);
            }
        });
    }

    public void webUnBindQQWX(String oauthType) {
        AccountApiImpl.getInstance().webUnBindQQWX(oauthType);
    }

    /**
     * Authorises WeChat and then logs in with the returned identity. This path does not touch
     * mQQWXLoginInfo.
     */
    public void wxLogin(Context context, LoginListener loginListener) {
        getWXQQInfo(context, "wx", loginListener, null, null);
    }

    /**
     * Passes the WeChat payment response to PayApiImpl unchanged.
     */
    public void wxPayResult(BaseResp payResp) {
        PayApiImpl.getInstance().wxPayResult(payResp);
    }


}
