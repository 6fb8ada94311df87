/*
 * Gives each instance a fresh salt and a signature built from a fixed prefix joined with that
 * salt, which Gson writes under "salt" and "sign". Field initialisers run in declaration order, so
 * salt is set before sign reads it. The static helpers return MD5 as lowercase hex and Base64
 * text.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class RequestSigner {
    @com.google.gson.annotations.SerializedName("salt")
    @com.google.gson.annotations.Expose
    private String salt = "" + randomSalt();

    @com.google.gson.annotations.SerializedName("sign")
    @com.google.gson.annotations.Expose
    private String sign = md5("SIGNING_SECRET_PLACEHOLDER" + salt);

    private int randomSalt() {
        Random random = new Random();
        // nextInt(900) gives a value from 0 to 899 inclusive.
        return random.nextInt(900);
    }

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(str.getBytes());
            byte[] digest = md.digest();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // For a Byte, %02x gives two lowercase hex digits of its unsigned value, so -1
                // becomes "ff" and the 16-byte digest becomes 32 characters.
                stringBuilder.append(String.format("%02x", digest[i]));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Encode(String str) {
        // Base64.DEFAULT wraps long output and ends it with a newline, and both stay in the
        // returned string.
        byte[] encoded = Base64.encode(str.getBytes(), Base64.DEFAULT);
        return new String(encoded);
    }
}
