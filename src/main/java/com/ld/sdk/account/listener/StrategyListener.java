/*
 * RequestCallback whose answer carries a list of StrategyBean as data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.StrategyBean;

import java.util.List;

public interface StrategyListener extends RequestCallback<ApiResponse<List<StrategyBean>>> {
}
