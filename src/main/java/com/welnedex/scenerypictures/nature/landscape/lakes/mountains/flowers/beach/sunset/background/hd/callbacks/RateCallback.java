package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * Arguments are filename then key, the reverse of ProgressCallback's order.
 */
public interface RateCallback {
    void onStart();
    void onRate(String filename, String key, float value);
}
