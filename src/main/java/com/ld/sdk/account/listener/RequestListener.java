/*
 * Callback given only a result code and a message, with no data.
 */
package com.ld.sdk.account.listener;

public interface RequestListener {
    void callback(int result, String message);
}
