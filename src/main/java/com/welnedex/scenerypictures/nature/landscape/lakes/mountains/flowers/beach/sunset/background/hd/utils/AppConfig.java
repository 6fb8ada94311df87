/*
 * Keeps process-wide settings and state as public static fields: server endpoints, loaded content
 * lists, paging and loading flags, and feature switches that other classes read and assign. The
 * two endpoints can be overridden through JVM system properties, and imagesUrl is derived from
 * apiUrl once, when the class is initialised. Every field is static, so all callers share a single
 * copy for the life of the process.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.net.Uri;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ColorItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemSummary;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.WallpaperDetails;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable adds nothing here because static fields are not serialized, so an instance carries
 * no field data.
 */
public class AppConfig implements Serializable{
    /**
     * System.getProperty returns the given default whenever "app.apiUrl" is not set.
     */
    public static String apiUrl = System.getProperty("app.apiUrl", "http://content.example/ULTRA-scenery/api.php");
    public static String adsUrl = System.getProperty("app.adsUrl", "http://content.example/request_ads.php?package=");
	/**
	 * Computed once at class load by deleting every "api.php" from apiUrl and appending "images/".
	 * A later assignment to apiUrl does not change it; for example, a base ending in "/api.php"
	 * becomes one ending in "/images/".
	 */
	public static final String imagesUrl = apiUrl.replace("api.php", "") + "images/";

    /**
     * Shared mutable lists that start empty and keep their contents until some caller clears or
     * replaces them.
     */
    public static ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public static ArrayList<ItemDetails> gifs = new ArrayList<>();
    public static ArrayList<ColorItem> colors = new ArrayList<>();
    public static WallpaperDetails appDetails;
    public static ItemSummary currentUser;

    public static Uri imageUri;
    public static File imageFile;

    public static int pageIndex = 0;
    public static int pageCount = 0;

    /**
     * These flags are boxed Booleans, so assigning null to one makes any later unboxing read throw
     * NullPointerException.
     */
    public static Boolean isLoading = false;
    public static String query = "";
    public static String selectedTag = "";
    public static Boolean isDownloading = false;
    public static Boolean isLoggedIn = false;

    public static Boolean showAds = true;
    public static Boolean showRateDialog = true;
    public static Boolean showNotifications = true;
    public static Boolean autoRefresh = true;
    public static Boolean enableCache = true;
    /**
     * Starts empty; ConsentHelper sends it as the only publisher id in its consent update request.
     */
    public static String publisherId = "";
    public static String privacyPolicy = "";
    public static String lastError = "";
    public static int columnCount = 5;
    public static int retryCount = 0;
    public static Boolean isPremium = false;
    public static Boolean isOffline = false;
    public static Boolean isDebug = false;
    public static Boolean isEnabled = true;

}
