/*
 * Mutable holder for the about-screen details. LoadAboutTask builds one from the server reply,
 * sets its website and stores it in AppConfig.appDetails.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models;

/**
 * Holds the app details shown on the about screen. The constructor never sets extraInfo, website
 * or status, so they start as "" and "0" until a setter replaces them. The other fields hold
 * whatever was passed in, null included.
 */
public class WallpaperDetails {
    /**
     * Name, logo, version and company have no setters, so they are fixed once the object is
     * constructed. Description, contact, email, website, extra info and status can be replaced
     * later.
     */
    private String appName;
    private String company;
    private String contact;
    private String description;
    private String email;
    private String extraInfo = "";
    private String logoUrl;
    private String status = "0";
    private String version;
    private String website = "";

    /**
     * The parameter order (name, logo, description, company, contact, email, version) differs from
     * the field order, so callers must follow this signature. Website is set only through
     * setWebsite.
     */
    public WallpaperDetails(String appName, String logoUrl, String description, String company, String contact, String email, String version) {
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.description = description;
        this.version = version;
        this.company = company;
        this.contact = contact;
        this.email = email;
    }

    /**
     * Stores whatever is passed, null included, so getStatus returns null after a call with null,
     * despite the "0" default.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The only way to fill the website. LoadAboutTask calls it right after construction with the
     * server's app_website.
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getVersion() {
        return this.version;
    }

    public String getCompany() {
        return this.company;
    }

    public String getContact() {
        return this.contact;
    }

    public String getEmail() {
        return this.email;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getStatus() {
        return this.status;
    }
}
