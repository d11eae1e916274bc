/*
 * Keeps the SDK's single account state and turns each public call into a server request through
 * the inherited request methods. init must run first: it stores the context and configuration,
 * restores the saved session from shared preferences and fetches the init result. Login-type calls
 * go through the LoginListener overload of request, which makes any returned session current;
 * setSession then persists it to preferences and to an account table in a local database. Calls
 * that change the account go through update, which logs out when a successful answer carries no
 * session. Gift, bespeak, user and online state are all read from the current session.
 */
package com.ld.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.TextUtils;

import com.changzhi.net.service.event.OnlineEventListener;
import com.changzhi.net.service.event.PushMsgEventListener;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.api.AccountMgr;
import com.ld.sdk.account.api.result.*;
import com.ld.sdk.account.api.result.PackageResultInfo.DataBean.ReceivedlistBean;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.*;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.ld.sdk.account.imagecompress.oss.model.PutObjectRequest;
import com.ld.sdk.account.listener.*;

import java.util.*;

/** The core: init result and session, and each facade call as a request. */
public class AccountApiImpl extends AccountMgr {

    /**
     * Created lazily by getInstance; AccountMgr.getInstance returns this same object.
     */
    private static AccountApiImpl instance = null;
    /**
     * Null until the init answer arrives; a failed init parses to the error answer, whose data is
     * null, so isInit stays false.
     */
    private InitResult initResult;
    /**
     * Null when logged out; restored from preferences by init, replaced by setSession and cleared
     * by clearSession.
     */
    private Session curSession;

    public synchronized static AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    /**
     * Builds a body from alternating key and value arguments; keys must be strings and the count
     * even, else ClassCastException or ArrayIndexOutOfBoundsException. A repeated key keeps its
     * last value, e.g. params("id", "7") gives {id=7}.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Throws NullPointerException before init has stored the context.
     */
    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ld_account", Context.MODE_PRIVATE);
    }

    public void init(Context context, InitInfo initInfo, RequestListener listener) {
        init(context, initInfo);
        // Restores what saveSession wrote; with nothing saved the string is null, Gson yields
        // null, and the user starts logged out.
        curSession = gson.fromJson(prefs().getString("session", null), Session.class);
        // The listener gets only code and message; the data is kept for isInit and the flag
        // getters.
        request("init", null, apiType(InitResult.class), (ApiResponse<InitResult> response) -> {
            initResult = response.data;
            listener.callback(response.code, response.message);
        });
    }

    public boolean isInit() {
        return initResult != null;
    }

    public InitResult getInitResult() {
        return initResult;
    }

    public boolean isShowCoupon() {
        return initResult != null && initResult.showCoupon;
    }

    public boolean isPayVerifyCard() {
        return initResult != null && initResult.payVerifyCard;
    }

    public String getDeviceId() {
        // Prefers the system ANDROID_ID and falls back to the stored UUID when it is empty.
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getNewDeviceId() : androidId;
    }

    public String getNewDeviceId() {
        String deviceId = prefs().getString("deviceId", null);
        // Makes a random UUID once and keeps it in preferences, so later calls and every request
        // body carry the same value until app data is cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs().edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public Session getCurSession() {
        return curSession;
    }

    public void setSession(Session session) {
        // Marks the session for auto login before saving, so the restored copy carries the flag
        // too.
        session.autoLogin = 1;
        curSession = session;
        saveSession();
        SQLiteDatabase db = accountDb(getContext());
        // userName is the primary key, so REPLACE keeps one row per user with its latest session
        // id and time; getAccountCursor lists them newest first.
        db.execSQL("REPLACE INTO account VALUES (?, ?, ?)", new Object[]{session.userName, session.sessionId, System.currentTimeMillis()});
        db.close();
    }

    public void saveSession() {
        // Writes the whole current session as JSON; callers that change a session field in place
        // call this so the change outlasts a restart.
        prefs().edit().putString("session", gson.toJson(curSession)).apply();
    }

    private void clearSession() {
        curSession = null;
        prefs().edit().remove("session").apply();
    }

    private SQLiteDatabase accountDb(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("ld_account.db", Context.MODE_PRIVATE, null);
        // Creates the table on first use, so every database opened through here can be read or
        // written at once.
        db.execSQL("CREATE TABLE IF NOT EXISTS account (userName TEXT PRIMARY KEY, sessionId TEXT, time INTEGER)");
        return db;
    }

    public Cursor getAccountCursor(Context context) {
        // The returned cursor is the caller's to close.
        return accountDb(context).rawQuery("SELECT * FROM account ORDER BY time DESC", null);
    }

    public boolean isLogin() {
        return curSession != null;
    }

    public String getUserId() {
        return curSession == null ? null : curSession.sessionId;
    }

    public String getUserName() {
        return curSession == null ? null : curSession.userName;
    }

    public String getUserToken() {
        return curSession == null ? null : curSession.token;
    }

    public String getSign() {
        return curSession == null ? null : curSession.sign;
    }

    public int getRealAuth() {
        // 0 when logged out; other values come from the server's session.
        return curSession == null ? 0 : curSession.realAuth;
    }

    public boolean isBindPhone() {
        // True only with a session whose phone is non-empty.
        return curSession != null && !TextUtils.isEmpty(curSession.phone);
    }

    public void login(LoginInfo loginInfo, LoginListener listener) {
        // A successful answer's session becomes current before the listener runs.
        request("user/login", loginInfo, listener);
    }

    /**
     * Fills a LoginInfo with the mode and the fields that mode uses; the others stay null.
     */
    private void login(String loginmode, String username, String password, String auth, LoginListener listener) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loginmode = loginmode;
        loginInfo.username = username;
        loginInfo.password = password;
        loginInfo.auth = auth;
        login(loginInfo, listener);
    }

    public void accountLogin(String username, String password, LoginListener listener) {
        login("password", username, password, null, listener);
    }

    public void switchAccount(String username, String password, LoginListener listener) {
        // Clears first, so the login body goes out with a null token instead of the old account's.
        clearSession();
        accountLogin(username, password, listener);
    }

    public void phoneLogin(String phone, String verifyCode, LoginListener listener) {
        login("phone", phone, null, verifyCode, listener);
    }

    public void autoLogin(String sessionId, String loginInfo, LoginListener listener) {
        // The session id rides in username and the passed login info in auth.
        login("auto", sessionId, null, loginInfo, listener);
    }

    public void generateUsername(RequestListener listener) {
        request("user/name", null, listener);
    }

    public void accountReg(AccountInfo accountInfo, RequestListener listener) {
        request("user/register", accountInfo, listener);
    }

    // The session ends at once.
    public void logoutPage(int webType) {
        // The cast picks the RequestListener overload. The body, and with it the current token, is
        // built here before the next line clears the session, so the server still learns which
        // session ends.
        request("user/logout", params("webType", webType), (RequestListener) null);
        clearSession();
    }

    // A login that ended outside the SDK: "1000" with a session is success.
    public void setLoginResult(String errorCode, LoginListener listener) {
        // Example: errorCode "1000" with a session gives code 1000 and that session; "1000" with
        // no session, or any other code, gives 1001 and null.
        boolean success = "1000".equals(errorCode) && curSession != null;
        listener.callback(success ? 1000 : 1001, success ? "登录成功" : "登录失败: " + errorCode, success ? curSession : null);
    }

    // The server answers the changed session; success without one logs out.
    private void update(String path, Object params, RequestListener listener) {
        // The lambda matches LoginListener, so the shared handler first makes any returned session
        // current through setSession before this body runs.
        request(path, params, (int code, String message, Session session) -> {
            // A failed answer without a session leaves the current one untouched; only success
            // without one counts as logged out, as after user/cancel.
            if (session == null && code == 1000) {
                clearSession();
            }
            // A null listener is allowed, as webUnBindQQWX passes.
            if (listener != null) {
                listener.callback(code, message);
            }
        });
    }

    public void waitCode(String mobile, VerifyCodeType type, RequestListener listener) {
        // The type goes as its constant name, e.g. BIND_PHONE.
        request("sms/send", params("phone", mobile, "type", type.name()), listener);
    }

    public void smsVerify(String mobile, String verifyCode, VerifyCodeType type, RequestListener listener) {
        request("sms/verify", params("phone", mobile, "verifyCode", verifyCode, "type", type.name()), listener);
    }

    public void findPassword(AccountInfo accountInfo, RequestListener listener) {
        request("user/findpwd", accountInfo, listener);
    }

    public void modifyPwdByOldPwd(AccountInfo accountInfo, RequestListener listener) {
        request("user/modifypwd", accountInfo, listener);
    }

    public void bindPhone(AccountInfo accountInfo, RequestListener listener) {
        update("user/bindphone", accountInfo, listener);
    }

    public void modifyPhone(AccountInfo accountInfo, RequestListener listener) {
        update("user/modifyphone", accountInfo, listener);
    }

    public void unBindPhone(AccountInfo accountInfo, RequestListener listener) {
        update("user/unbindphone", accountInfo, listener);
    }

    public void updateNickName(AccountInfo accountInfo, RequestListener listener) {
        update("user/nickname", accountInfo, listener);
    }

    // Answers 1 verified, 2 wait, else refused.
    public void verifyIdCard(AccountInfo accountInfo, RequestListener listener) {
        update("user/realname", accountInfo, listener);
    }

    public void requestFaceAuth(String realName, RequestCallback<ApiResponse<RequestFaceAuthBean>> callback) {
        // apiType wraps the bean class, so the answer parses as ApiResponse of that bean.
        request("face/request", params("realName", realName), apiType(RequestFaceAuthBean.class), callback);
    }

    public void getFaceAuthResult(String verifyToken, RequestCallback<ApiResponse<GetFaceAuthResultBean>> callback) {
        request("face/result", params("verifyToken", verifyToken), apiType(GetFaceAuthResultBean.class), callback);
    }

    public void checkRisk(RequestCallback<ApiResponse<CheckRiskBean>> callback) {
        request("device/risk", null, apiType(CheckRiskBean.class), callback);
    }

    public void delTrustDevice(String deviceId, RequestListener listener) {
        request("device/del", params("device_id", deviceId), listener);
    }

    public void cancelAccountVerify(String mobile, String validateCode, RequestListener listener) {
        request("user/cancelverify", params("phone", mobile, "verifyCode", validateCode), listener);
    }

    public void tovoidUser(RequestListener listener) {
        update("user/cancel", null, listener);
    }

    public String getSignBody(String body) {
        // Both append the app key and take the MD5, the same digest post puts in the sign header.
        return sign(body);
    }

    public String getSignHeader(String key) {
        return sign(key);
    }

    /**
     * Wraps one path as a one-item list and unwraps the first address of the answer.
     */
    private void upload(String localPath, String kind, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(Collections.singletonList(localPath), kind, progressCallback, response -> {
            // Only avatar uploads change the session; the new address is saved at once so it
            // survives a restart.
            if (response.code == 1000 && kind.equals("avatar") && curSession != null) {
                curSession.avatar = response.data.get(0);
                saveSession();
            }
            // On success the listener gets the uploaded file's address, otherwise the server's or
            // the local error message.
            listener.callBack(response.code, response.code == 1000 ? response.data.get(0) : response.message);
        });
    }

    public void onAvatarImageUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(localPath, "avatar", progressCallback, listener);
    }

    public void uploadFile(String localPath, RequestListener listener) {
        // Adapts the RequestListener, so it receives the code with the address on success or the
        // message on failure.
        upload(localPath, "avatar", null, listener::callback);
    }

    public void onArticleImageUpload(String localPath, String callbackUrl, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(localPath, "article", progressCallback, listener);
    }

    public void onArticleImageUpload(List<String> imgUrlList, String callbackUrl, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        upload(imgUrlList, "article", progressCallback, listener);
    }

    public void onFeedbackImageUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(localPath, "feedback", progressCallback, listener);
    }

    public void onFeedbackImageUpload(List<String> imgUrlList, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListListener listener) {
        upload(imgUrlList, "feedback", progressCallback, listener);
    }

    public void onFeedbackVideoUpload(String localPath, OSSProgressCallback<PutObjectRequest> progressCallback, UploadImageListener listener) {
        upload(localPath, "video", progressCallback, listener);
    }

    public void checkThirdAccount(String thirdType, String openid, String appid, RequestCallback<CheckThirdAccountBean> callback) {
        // The bean itself extends ApiResponse, so its class is the whole answer type rather than
        // being wrapped by apiType.
        request("third/check", params("type", thirdType, "openId", openid, "appId", appid), CheckThirdAccountBean.class, callback);
    }

    public void bindQQ(String openId, String nickName, String portraitUrl, RequestListener listener) {
        update("third/bind", params("type", "qq", "openId", openId, "nickName", nickName, "portraitUrl", portraitUrl), listener);
    }

    public void bindWX(String openId, String appId, RequestListener listener) {
        update("third/bind", params("type", "wx", "openId", openId, "appId", appId), listener);
    }

    public void unBindQQWX(String type, RequestListener listener) {
        update("third/unbind", params("type", type), listener);
    }

    public void webUnBindQQWX(String oauthType) {
        // With no listener the answer only replaces or clears the session.
        update("third/unbind", params("type", oauthType), null);
    }

    public void getLoginQRCode(RequestListener listener) {
        request("qr/get", null, listener);
    }

    public void loginQRcodeScan(String pKey, RequestListener listener) {
        request("qr/scan", params("pKey", pKey), listener);
    }

    public void loginQRcodeVerify(String pKey, RequestListener listener) {
        request("qr/verify", params("pKey", pKey), listener);
    }

    public void loginQRcodeRefuse(String pKey, RequestListener listener) {
        request("qr/refuse", params("pKey", pKey), listener);
    }

    public void startKeepAlive(PushMsgEventListener pushMsgEventListener, OnlineEventListener onlineEventListener) {
        // Starts with online false, so the first successful answer reports coming online.
        keepAlive(getUserToken(), false, pushMsgEventListener, onlineEventListener);
    }

    // Polls while the same user is logged in.
    private void keepAlive(String token, boolean online, PushMsgEventListener pushListener, OnlineEventListener onlineListener) {
        // Each answer's data is a list of push messages.
        request("push", null, new TypeToken<ApiResponse<List<String>>>() {
        }.getType(), (ApiResponse<List<String>> response) -> {
            // The token is captured at the start; logging out or switching accounts changes
            // getUserToken, so the next answer reads false.
            boolean state = response.code == 1000 && token != null && token.equals(getUserToken());
            // Reports only changes: a first 1000 answer gives true against false and calls
            // onOnlineChange(true); later true answers report nothing; an answer after logout
            // gives false and calls onOnlineChange(false).
            if (state != online) {
                onlineListener.onOnlineChange(state);
            }
            // Messages are delivered only while online, in list order.
            for (int i = 0; state && i < response.data.size(); i++) {
                pushListener.onPushMsg(response.data.get(i));
            }
            if (state) {
                // Asks again as soon as an answer arrives, with no delay; a false state ends the
                // loop, and only a new startKeepAlive begins another.
                keepAlive(token, true, pushListener, onlineListener);
            }
        });
    }

    public void entry_game(GameInfo gameInfo, RequestListener listener) {
        request("game/entry", gameInfo, listener);
    }

    public void getPlayTime(PlayTimeListener listener) {
        request("game/playtime", null, listener);
    }

    public void getGameInfo(int gameId, GameInfoListener listener) {
        // The id goes as text.
        request("game/info", params("id", String.valueOf(gameId)), listener);
    }

    public void getGiftData(GameInfoListener listener) {
        // Same request as getGameInfo, but for the game configured at init.
        request("game/info", params("id", getGameId()), listener);
    }

    public void getPackageData(PackageCallback callback) {
        request("gift/list", null, callback);
    }

    public void receiveGift(String packageId, String packageName, String packageInfo, ReceiveGiftCallback callback) {
        // The cast picks the generic overload, which reads the answer type from
        // ReceiveGiftCallback's declared interface.
        request("gift/receive", params("packageId", packageId, "packageName", packageName, "packageInfo", packageInfo), (ReceiveGiftCallback) response -> {
            if (response.code == 1000) {
                // Records the gift in the session before the caller hears of it, so
                // isReceivePackage and querGiftCode already see it.
                addReceivePackage(response.data);
            }
            callback.callback(response);
        });
    }

    public void addReceivePackage(int packageState, String packageId, String packageInfo, String packageName) {
        ReceivedlistBean bean = new ReceivedlistBean();
        bean.packageState = packageState;
        // Tags the gift with the game configured at init, which querGiftCode matches against.
        bean.gameId = getGameId();
        bean.packageId = packageId;
        bean.packageInfo = packageInfo;
        bean.packageName = packageName;
        addReceivePackage(bean);
    }

    public void addReceivePackage(ReceivedlistBean bean) {
        // With no session this adds to a throwaway list and the gift is not kept.
        gifts().add(bean);
        saveSession();
    }

    public boolean isReceivePackage(int packageId) {
        for (ReceivedlistBean bean : gifts()) {
            // packageId is stored as text, so the int is compared by its decimal form, e.g. 42
            // matches "42".
            if (String.valueOf(packageId).equals(bean.packageId)) {
                return true;
            }
        }
        return false;
    }

    public String querGiftCode(String gameId) {
        for (ReceivedlistBean bean : gifts()) {
            // Returns the first gift of the game that has a code; gifts without one are skipped,
            // and null means none.
            if (gameId.equals(bean.gameId) && bean.code != null) {
                return bean.code;
            }
        }
        return null;
    }

    private List<ReceivedlistBean> gifts() {
        // A fresh empty list when logged out, so reads find nothing and writes are dropped.
        return curSession == null ? new ArrayList<ReceivedlistBean>() : curSession.gifts;
    }

    public void getMyPackage(PackageCallback callback) {
        request("gift/mine", null, callback);
    }

    public void getNewMyPackage(PackageCallback callback) {
        // The same list request narrowed by onlyNew; the coupon and message pairs below follow
        // this pattern.
        request("gift/mine", params("onlyNew", true), callback);
    }

    public void getBespeakData(UploadImageListListener listener) {
        request("bespeak/list", null, listener);
    }

    public void onBespeak(String bespeakId, RequestListener listener) {
        // Through update, so the server's changed session, with its bespeak list, replaces the
        // current one.
        update("bespeak/add", params("id", bespeakId), listener);
    }

    public boolean isBespeak(int bespeakId) {
        // Compares the session's bespeak ids as text, and is false when logged out or the list is
        // absent.
        return curSession != null && curSession.bespeaks != null && curSession.bespeaks.contains(String.valueOf(bespeakId));
    }

    public void getMyCoupon(CouponCallback callback) {
        request("coupon/list", null, callback);
    }

    public void getNotifyCoupon(CouponCallback callback) {
        request("coupon/list", params("onlyNew", true), callback);
    }

    public void getMsgList(MsgListener listener) {
        request("msg/list", null, listener);
    }

    public void getNotifyMsg(MsgListener listener) {
        request("msg/list", params("onlyNew", true), listener);
    }

    public void getLdBitNum(LdBitListener listener) {
        request("bit/num", null, listener);
    }

    public void getActiveDetails(LdBitDetailsListener listener) {
        request("bit/details", null, listener);
    }

    public void getBubble(RequestCallback<BubbleBean> callback) {
        // BubbleBean already extends ApiResponse, so its class is the full answer type.
        request("bubble", null, BubbleBean.class, callback);
    }

    public void getVipInfo(VipInfoListener listener) {
        request("vip", null, listener);
    }

    public void quickVipInfo(UserVipInfoCallback callback) {
        request("vip", null, callback);
    }

    public void getBirthday(BirthdayCardListener listener) {
        request("birthday", null, listener);
    }

    public void getStrategyList(StrategyListener listener) {
        request("strategy", null, listener);
    }

    public void getPlugConfig(RequestCallback<PlugBean> callback) {
        request("plug", null, PlugBean.class, callback);
    }

    public void getLDQVersionInfo(RequestCallback<LDQInfoResult> callback) {
        request("ldq", null, LDQInfoResult.class, callback);
    }

    public void onFunnel(String name, String remark, RequestListener listener) {
        request("funnel", params("name", name, "remark", remark), listener);
    }
}
