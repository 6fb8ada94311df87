/*
 * Callback pair: onStart first, then onStatus with result, status and message strings.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

public interface StatusCallback {
    void onStart();
    void onStatus(String result, String status, String message);
}
