/*
 * RequestCallback whose answer carries an Integer as its data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;

public interface LdBitListener extends RequestCallback<ApiResponse<Integer>> {
}
