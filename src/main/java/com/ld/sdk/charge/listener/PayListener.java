/*
 * Payment outcome callback that echoes the order's id, product and amount.
 */
package com.ld.sdk.charge.listener;

/** result: 0 paid, 1 failed, 2 cancelled, -4 real name needed */
public interface PayListener {
    void callback(int result, String orderId, String productId, String amount, String msg);
}
