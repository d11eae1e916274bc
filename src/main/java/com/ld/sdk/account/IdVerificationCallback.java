/*
 * Callback with three outcomes: a boolean result, a pending wait, or failure.
 */
package com.ld.sdk.account;

public interface IdVerificationCallback {
    void success(boolean result);

    void needWait();

    void fail(String message);
}
