/*
 * Callback pair for a request: onStart when it begins, then onResult with result, status and
 * message codes and an ItemDetails list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;

import java.util.ArrayList;

public interface CategoryListCallback {
    void onStart();
    void onResult(String result, String status, String message, ArrayList<ItemDetails> list);
}
