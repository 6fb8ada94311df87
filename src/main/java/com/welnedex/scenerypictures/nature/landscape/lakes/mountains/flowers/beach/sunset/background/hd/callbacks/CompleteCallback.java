/*
 * Single-method callback that signals some work has completed, with no data.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

public interface CompleteCallback {
    void onComplete();
}
