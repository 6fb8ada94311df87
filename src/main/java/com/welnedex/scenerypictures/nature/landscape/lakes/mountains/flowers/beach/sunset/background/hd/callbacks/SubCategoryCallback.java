package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.BannerItem;

import java.util.ArrayList;

/**
 * onBanners has a result string and a BannerItem list, but no status or message.
 */
public interface SubCategoryCallback {
    void onStart();
    void onBanners(String result, ArrayList<BannerItem> list);
}
