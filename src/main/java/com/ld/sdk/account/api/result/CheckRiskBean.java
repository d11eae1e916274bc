/*
 * Data answered by checkRisk: a single risk flag from the server.
 */
package com.ld.sdk.account.api.result;

public class CheckRiskBean {
    public boolean risk;
}
