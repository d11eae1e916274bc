/*
 * RequestCallback whose answer carries a list of MsgBean as data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.MsgBean;

import java.util.List;

public interface MsgListener extends RequestCallback<ApiResponse<List<MsgBean>>> {
}
