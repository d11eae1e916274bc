/*
 * Data answered by getFaceAuthResult: whether the face check passed.
 */
package com.ld.sdk.account.api.result;

public class GetFaceAuthResultBean {
    public boolean passed;
}
