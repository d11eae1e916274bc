/*
 * Callback given a request of type T with its current and total sizes.
 */
package com.ld.sdk.account.imagecompress.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
