/*
 * A Serializable holder for an item's id, name, url and thumbnail, all strings; only id is fixed
 * after construction.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

import java.io.Serializable;

public class ItemSummary implements Serializable {
    private String id;
    private String name;
    private String thumb;
    private String url;

    /**
     * The argument order is id, name, url, thumb, which differs from the field order, so url and
     * thumb are easy to swap.
     */
    public ItemSummary(String id, String name, String url, String thumb) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.thumb = thumb;
    }

    public String getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return this.thumb;
    }
}
