/*
 * Callback given a result code and a file path; its method is named callBack.
 */
package com.ld.sdk.account.listener;

public interface UploadImageListener {
    void callBack(int result, String filePath);
}
