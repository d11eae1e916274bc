/*
 * Receives PhoneNumberAuthHelper answers as JSON.
 */
package com.mobile.auth.gatewayauth;

/** Stand-in (see PhoneNumberAuthHelper). */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
