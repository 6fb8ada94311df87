/*
 * Callback pair for a request: onStart when it begins, then onResult with result, status and
 * message codes and a CategoryItem list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.CategoryItem;

import java.util.ArrayList;

public interface ColorListCallback {
    void onStart();
    void onResult(String result, String status, String message, ArrayList<CategoryItem> list);
}
