/*
 * RequestCallback whose answer carries a list of CouponBean as data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.CouponBean;

import java.util.List;

public interface CouponCallback extends RequestCallback<ApiResponse<List<CouponBean>>> {
}
