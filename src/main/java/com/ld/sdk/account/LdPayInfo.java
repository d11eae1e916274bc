/*
 * Holds one payment's details as plain fields: order, amount and product, role and server, method
 * and callback, attach text, coupon, game and channels, an app secret, the isRechargeLdCoin flag
 * and a test host.
 */
package com.ld.sdk.account;

public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productName;
    public String productDesc;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String payMethod;
    public String payCallback;
    public String attach;
    public String userCouponId;
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
    public boolean isRechargeLdCoin;
    public String testHost;
}
