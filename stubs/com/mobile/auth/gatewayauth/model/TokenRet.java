/*
 * Gson fills token from JSON.
 */
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

/** Stand-in (see PhoneNumberAuthHelper): a token answer. */
public class TokenRet {
    private String token;

    public static TokenRet fromJson(String json) {
        return new Gson().fromJson(json, TokenRet.class);
    }

    public String getToken() {
        return token;
    }
}
