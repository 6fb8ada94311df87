/*
 * Read-only pair set once by the constructor. Nothing checks the code's format, so whatever string
 * was passed in is returned unchanged.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * One colour of the colour filter: its id, sent in requests, and its code such as "#FF0000".
 */
public class ColorItem {
    private String id;
    private String colorCode;

    public ColorItem(String id, String colorCode) {
        this.id = id;
        this.colorCode = colorCode;
    }

    public String getId() {
        return this.id;
    }

    public String getColorCode() {
        return this.colorCode;
    }
}
