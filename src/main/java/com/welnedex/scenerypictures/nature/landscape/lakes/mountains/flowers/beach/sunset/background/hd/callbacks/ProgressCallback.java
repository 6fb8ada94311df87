package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * onProgress takes the status "true" or "false", a message and the rating.
 */
public interface ProgressCallback {
    void onStart();
    void onProgress(String status, String message, float rating);
}
