package com.ld.sdk.account.api.result;

import java.util.Map;

/** Counts of what is new: msg, coupon, package. */
public class BubbleBean extends ApiResponse<Map<String, Integer>> {
}
