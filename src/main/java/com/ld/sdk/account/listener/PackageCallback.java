/*
 * RequestCallback handed a PackageResultInfo directly, not wrapped in ApiResponse.
 */
package com.ld.sdk.account.listener;

import com.ld.sdk.account.api.result.PackageResultInfo;

public interface PackageCallback extends RequestCallback<PackageResultInfo> {
}
