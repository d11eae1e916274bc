/*
 * Two static helpers: a device check on the Build model and brand, and an MD5 hex digest of UTF-8
 * text.
 */
package com.ld.sdk.account.utils;

import android.os.Build;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {

    public static boolean isLdPlayer() {
        // Model and brand are joined without a separator and lowercased, so the match ignores
        // case.
        return (Build.MODEL + Build.BRAND).toLowerCase().contains("ldplayer");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive and %032x pads leading zeros, so the result is
            // always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
