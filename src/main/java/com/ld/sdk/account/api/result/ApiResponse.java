/*
 * Envelope for every answer; code 1000 means success, and data is typed per call.
 */
package com.ld.sdk.account.api.result;

public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
}
