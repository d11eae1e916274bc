/*
 * Data of one strategy entry: numeric id, title and an address.
 */
package com.ld.sdk.account.api.result;

public class StrategyBean {
    public int id;
    public String title;
    public String url;
}
