/*
 * Sends blocking HTTP requests with OkHttp: a GET with 7-second connect and read timeouts, and a
 * POST with 60-second ones. Each call builds a new client and returns the response body as a
 * string. Any exception, including a timeout, yields an empty string, so an empty result can mean
 * either a failure or an empty body.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {
    public static String fetch(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // The status code is not checked, so an error response still returns its body text.
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String fetchWithBody(String url, RequestBody body) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
