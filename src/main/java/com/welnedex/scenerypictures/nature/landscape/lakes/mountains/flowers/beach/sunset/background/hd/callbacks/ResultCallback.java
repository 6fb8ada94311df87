/*
 * Callback pair: onStart first, then onResult with result, status and message strings.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

public interface ResultCallback {
    void onStart();
    void onResult(String result, String status, String message);
}
