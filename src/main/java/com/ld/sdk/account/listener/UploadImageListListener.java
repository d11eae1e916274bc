/*
 * RequestCallback whose answer carries a list of strings as data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;

import java.util.List;

public interface UploadImageListListener extends RequestCallback<ApiResponse<List<String>>> {
}
