/*
 * Callback reporting whether an operation succeeded, along with a message.
 */
package com.ld.sdk.account;

public interface CZRequestCallback {
    void callback(boolean success, String message);
}
