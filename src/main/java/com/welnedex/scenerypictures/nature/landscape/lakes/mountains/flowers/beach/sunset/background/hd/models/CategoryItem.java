/*
 * Read-only record of one category, filled once by the constructor and with no setters. Every
 * value, the count included, is kept as a String. Code that does arithmetic with the count or
 * formats it, such as AdManager.formatNumber, which takes a double, must parse it first.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * One wallpaper category: id, name, image and thumbnail file names, and its wallpaper count.
 */
public class CategoryItem {
    private String id;
    private String name;
    private String image;
    private String thumb;
    private String count;

    public CategoryItem(String id, String name, String image, String thumb, String count) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
        this.count = count;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getImage() {
        return this.image;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getCount() {
        return this.count;
    }
}
