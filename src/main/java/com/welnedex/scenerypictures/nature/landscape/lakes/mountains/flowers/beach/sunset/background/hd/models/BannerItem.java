/*
 * Read-only record of one banner, filled once by the constructor. On a tap, AdManager.showBannerAd
 * reads the type and then uses only the package name or only the website, so the unused one is
 * never read there.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * One house banner. Type "1" points to an app package, any other type to a website.
 */
public class BannerItem {
    private String type;
    private String image;
    private String packageName;
    private String website;

    public BannerItem(String type, String image, String packageName, String website) {
        this.type = type;
        this.image = image;
        this.packageName = packageName;
        this.website = website;
    }

    public String getType() {
        return this.type;
    }

    public String getImage() {
        return this.image;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getWebsite() {
        return this.website;
    }
}
