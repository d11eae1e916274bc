/*
 * Envelope parsed whole by getLDQVersionInfo; its data holds a version code, name and address.
 */
package com.ld.sdk.account.api.result;

public class LDQInfoResult extends ApiResponse<LDQInfoResult.DataBean> {

    public static class DataBean {
        public int versionCode;
        public String versionName;
        public String url;
    }
}
