/*
 * Each call answers synchronously through whichever listener is set at that moment, and every
 * failure carries code 600011.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the carrier one-click login SDK (a device service, served by no registry). Once an SDK key is
 * set, the environment check answers 600024 and getLoginToken answers 600000 with a token carrying the
 * device's line 1 number ("onekey-" + number), which the stand-in server turns back into the phone.
 */
public class PhoneNumberAuthHelper {
    private final Context context;
    private TokenResultListener listener;
    private String sdkInfo;
    public boolean loggerEnable;
    /** The login page is open (loading) from getLoginToken until quitLoginPage (hideLoginLoading). */
    public boolean pageOpen;
    public boolean loading;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    /** The SDK's log switch lives on the helper itself here. */
    public PhoneNumberAuthHelper getReporter() {
        return this;
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int type) {
        answer(sdkInfo != null, "{\"code\":\"600024\"}");
    }

    /**
     * Ignores the timeout and always reports success, while the SDK can also report failure.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener preListener) {
        preListener.onTokenSuccess("stand-in");
    }

    public void getLoginToken(Context activity, int timeout) {
        String phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        pageOpen = loading = sdkInfo != null && phone != null && !phone.isEmpty();
        answer(pageOpen, "{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"onekey-" + phone + "\"}");
    }

    public void quitLoginPage() {
        pageOpen = false;
    }

    public void hideLoginLoading() {
        loading = false;
    }

    private void answer(boolean success, String ret) {
        if (listener != null && success) {
            listener.onTokenSuccess(ret);
        } else if (listener != null) {
            listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"获取token失败\"}");
        }
    }
}
