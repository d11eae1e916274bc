/*
 * Order data that PayApiImpl serialises with Gson as the request body and reads back for the
 * listener. payHost and payH5Host give the order and pay-page addresses, and orderId keys the
 * pending order.
 */
package com.ld.sdk.charge.entry;

public class ChargeInfo {
    public String uid;
    public String username;
    public String token;
    public String gameId;
    public String originalGameId;
    public String channel;
    public String sunChannel;
    /** Signs the order; not sent. */
    public transient String appSecret;
    public boolean isYunPhonePay;
    public String orderId;
    public String amount;
    public String productId;
    public String productName;
    public String productDesc;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String payHost;
    public String payH5Host;
    public String deviceId;
    public String device_id;
    public int app_sdk_version;
    public String payWay;
    public String callbackUrl;
    public String attach;
    public String userCouponId;
}
