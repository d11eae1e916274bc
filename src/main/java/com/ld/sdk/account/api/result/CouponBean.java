/*
 * Plain data for one coupon: numeric id, name and integer amount.
 */
package com.ld.sdk.account.api.result;

public class CouponBean {
    public int id;
    public String name;
    public int amount;
}
