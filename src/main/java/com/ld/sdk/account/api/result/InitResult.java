package com.ld.sdk.account.api.result;

/**
 * Data answered by init; its two flags back isShowCoupon and isPayVerifyCard.
 */
public class InitResult {
    public boolean showCoupon;
    public boolean payVerifyCard;
    public String authSdkInfo;
}
