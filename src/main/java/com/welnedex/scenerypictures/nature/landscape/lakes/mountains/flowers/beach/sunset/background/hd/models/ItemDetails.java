/*
 * Holds one GIF's fields as strings, counts and ratings included, so callers must parse them
 * before doing arithmetic. The constructor sets seven fields. userRating, totalDownload and size
 * start at fixed defaults and change only through their setters, while id, image, totalRate and
 * tags have no setters and stay as constructed.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * One GIF. The resolution is "" until get_single_gif answers, then "WIDTHxHEIGHT" with an
 * uppercase X; the user rating is "0" until this device rates the GIF.
 */
public class ItemDetails {
    private String id;
    private String image;
    private String totalViews;
    private String totalRate;
    private String averageRating;
    private String resolution;
    private String tags;
    private String userRating = "0";
    /**
     * The download count is "0" until setTotalDownload supplies a figure.
     */
    private String totalDownload = "0";
    /**
     * The size stays empty until setSize is called.
     */
    private String size = "";

    public ItemDetails(String id, String image, String totalViews, String totalRate, String averageRating, String resolution, String tags) {
        this.id = id;
        // Stored as given; GIFsViewActivity escapes spaces in it when it loads the image.
        this.image = image;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRating = averageRating;
        this.resolution = resolution;
        this.tags = tags;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getTotalViews() {
        return this.totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getTotalRate() {
        return this.totalRate;
    }

    public String getAverageRating() {
        return this.averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getTags() {
        return this.tags;
    }

    public String getUserRating() {
        return this.userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getTotalDownload() {
        return this.totalDownload;
    }

    public void setTotalDownload(String totalDownload) {
        this.totalDownload = totalDownload;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
