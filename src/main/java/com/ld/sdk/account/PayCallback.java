/*
 * Callback for a payment's outcome: success with order details, failure, or cancellation.
 */
package com.ld.sdk.account;

public interface PayCallback {
    void paySuccess(String orderId, String productId, String amount);

    void payFail(String message);

    void payCancel();
}
