package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * Adds restricted and response strings to the usual result, status and message.
 */
public interface ResponseCallback {
    void onStart();
    void onResponse(String result, String status, String message, String restricted, String response);
}
