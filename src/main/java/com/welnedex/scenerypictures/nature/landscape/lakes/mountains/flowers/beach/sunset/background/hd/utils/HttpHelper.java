package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.w;
import okhttp3.z;

public class HttpHelper {
    public static String fetch(String url) {
        w client = new w.a()
                .a(7000, TimeUnit.MILLISECONDS)
                .b(7000, TimeUnit.MILLISECONDS)
                .a();

        z request = new z.a()
                .a(url)
                .a();
        try {
            return client.a(request).a().h().d();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String fetchWithBody(String url, aa body) {
        w client = new w.a()
                .a(60000, TimeUnit.MILLISECONDS)
                .b(60000, TimeUnit.MILLISECONDS)
                .a();

        z request = new z.a()
                .a(url)
                .a(body)
                .a();
        try {
            return client.a(request).a().h().d();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
