/*
 * One detail entry: an integer amount with its reason text.
 */
package com.ld.sdk.account.api.result;

public class LdBitDetailBean {
    public int amount;
    public String reason;
}
