/*
 * Callback pair for a wallpaper list request; in WallpaperCategoryFragment, onStart shows a
 * spinner and onResult appends each non-empty page and caches it.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;

import java.util.ArrayList;

public interface WallpaperListCallback {
    void onStart();
    void onResult(String result, String status, String message, ArrayList<Wallpaper> list);
}
