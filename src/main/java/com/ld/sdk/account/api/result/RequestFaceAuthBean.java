/*
 * Data answered by requestFaceAuth; its token is what getFaceAuthResult takes back.
 */
package com.ld.sdk.account.api.result;

public class RequestFaceAuthBean {
    public String verifyToken;
}
