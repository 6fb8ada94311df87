/*
 * Click callback that carries only the position of the clicked item.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

public interface PositionClickListener {
    void onPositionClick(int pos);
}
