/*
 * RequestCallback whose answer carries a list of LdBitDetailBean entries as data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.LdBitDetailBean;

import java.util.List;

public interface LdBitDetailsListener extends RequestCallback<ApiResponse<List<LdBitDetailBean>>> {
}
