/*
 * Envelope parsed whole by getPlugConfig; its data is a string-to-string map.
 */
package com.ld.sdk.account.api.result;

import java.util.Map;

public class PlugBean extends ApiResponse<Map<String, String>> {
}
