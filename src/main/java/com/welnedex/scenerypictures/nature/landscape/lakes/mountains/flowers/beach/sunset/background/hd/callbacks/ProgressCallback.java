package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * onProgress takes key first, then filename, then a float value.
 */
public interface ProgressCallback {
    void onStart();
    void onProgress(String key, String filename, float value);
}
