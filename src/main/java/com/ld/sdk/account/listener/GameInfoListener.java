/*
 * RequestCallback whose answer carries one GameBean as its data.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.GameBean;

public interface GameInfoListener extends RequestCallback<ApiResponse<GameBean>> {
}
