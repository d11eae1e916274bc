/*
 * RequestCallback whose answer carries one ReceivedlistBean, the element type of Session.gifts.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.PackageResultInfo;

public interface ReceiveGiftCallback extends RequestCallback<ApiResponse<PackageResultInfo.DataBean.ReceivedlistBean>> {
}
