/*
 * Callback for accelerateLoginPage results.
 */
package com.mobile.auth.gatewayauth;

/** Stand-in (see PhoneNumberAuthHelper). */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
