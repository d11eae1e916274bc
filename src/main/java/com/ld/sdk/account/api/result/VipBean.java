/*
 * Holds two integers, level and next, as the server sends them.
 */
package com.ld.sdk.account.api.result;

public class VipBean {
    public int level;
    public int next;
}
