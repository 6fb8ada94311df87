/*
 * Read-only record of one wallpaper, set once by the constructor and never changed. Numbers such
 * as views and ratings stay Strings, exactly as passed in.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * One wallpaper as the list requests return it. Colours are a comma-separated list of colour ids.
 */
public class Wallpaper {
    private String id;
    private String categoryId;
    private String category;
    /**
     * Full image file name. WallPaperDetailsActivity joins it to AppConfig.imagesUrl through
     * AdManager.getImageUrl, both for its pages and for the set-wallpaper download.
     */
    private String image;
    private String thumb;
    private String colors;
    private String views;
    private String totalRate;
    private String averageRate;
    private String resolution;
    private String tags;
    /**
     * Passed to AdManager.getImageUrl as the list type, where it has no effect on the address.
     */
    private String type;

    /**
     * Twelve String parameters in a row means the compiler cannot catch two swapped arguments, so
     * callers must follow this exact order.
     */
    public Wallpaper(String id, String categoryId, String category, String image, String thumb, String colors, String views,
                     String totalRate, String averageRate, String resolution, String tags, String type) {
        this.id = id;
        this.categoryId = categoryId;
        this.category = category;
        this.image = image;
        this.thumb = thumb;
        this.colors = colors;
        this.views = views;
        this.totalRate = totalRate;
        this.averageRate = averageRate;
        this.resolution = resolution;
        this.tags = tags;
        this.type = type;
    }

    /**
     * The key FavoriteStore uses to check, find and remove a favourite.
     */
    public String getId() {
        return this.id;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getImage() {
        return this.image;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getColors() {
        return this.colors;
    }

    public String getViews() {
        return this.views;
    }

    public String getTotalRate() {
        return this.totalRate;
    }

    public String getAverageRate() {
        return this.averageRate;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getTags() {
        return this.tags;
    }

    public String getType() {
        return this.type;
    }
}
