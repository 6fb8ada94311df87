package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * Adds the user id and name to the usual result, status and message.
 */
public interface ResponseCallback {
    void onStart();
    void onResponse(String result, String status, String message, String userId, String name);
}
