/*
 * Single-method generic callback that most listeners in this package extend.
 */
package com.ld.sdk.account.listener;

public interface RequestCallback<T> {
    void callback(T t);
}
