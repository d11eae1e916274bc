/*
 * Holds only a file path, with no other request state.
 */
package com.ld.sdk.account.imagecompress.oss.model;

public class PutObjectRequest {
    public String uploadFilePath;
}
