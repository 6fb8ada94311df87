/*
 * Click callback that carries an item position and a string value.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

public interface ItemClickListener {
    void onItemClick(int pos, String value);
}
