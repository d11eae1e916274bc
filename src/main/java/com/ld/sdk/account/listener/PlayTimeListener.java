/*
 * RequestCallback whose answer carries a Long as its data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;

public interface PlayTimeListener extends RequestCallback<ApiResponse<Long>> {
}
