package com.ld.sdk.account.api.result;

/** data: the identity is bound to an account. */
public class CheckThirdAccountBean extends ApiResponse<Boolean> {
}
