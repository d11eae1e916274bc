/*
 * RequestCallback whose answer carries a VipBean, the same shape as VipInfoListener.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.VipBean;

public interface UserVipInfoCallback extends RequestCallback<ApiResponse<VipBean>> {
}
