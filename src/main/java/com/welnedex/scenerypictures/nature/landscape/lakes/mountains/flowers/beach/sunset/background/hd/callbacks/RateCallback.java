package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

/**
 * The same arguments as ProgressCallback: the status, the server's message and the rating.
 */
public interface RateCallback {
    void onStart();
    void onRate(String status, String message, float rating);
}
