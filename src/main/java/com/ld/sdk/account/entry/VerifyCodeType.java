/*
 * Purposes of a verification code, sent to the server by constant name.
 */
package com.ld.sdk.account.entry;

public enum VerifyCodeType {
    LOGIN, BIND_PHONE, FIND_PASSWORD, UNBIND_PHONE, CANCEL_ACCOUNT
}
