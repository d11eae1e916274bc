/*
 * Process-wide holder of the three server roots, all derived from one base address.
 */
package com.ld.sdk.account.api;

public class ApiConfig {

    private static ApiConfig instance = null;
    private String host;
    private String payHost;
    private String payH5Host;

    public synchronized static ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * Must run before any request, since getHost is null until then. A base B gives B/api/ and
     * B/pay/ with trailing slashes, so paths append directly, and B/h5/pay without one.
     */
    public void setBaseUrl(String baseUrl) {
        host = baseUrl + "/api/";
        payHost = baseUrl + "/pay/";
        payH5Host = baseUrl + "/h5/pay";
    }

    public String getHost() {
        return host;
    }

    public String getPayHost() {
        return payHost;
    }

    public String getPayH5Host() {
        return payH5Host;
    }
}
