/*
 * Stores the chosen wallpaper type in the private "settings" preferences file under "orientation",
 * and reads back "" when nothing was saved.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen wallpaper type (portrait or landscape) that lists, grids and requests follow.
 * It is "" until the user chooses one.
 */
public class PreferenceHelper {
    private SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getOrientation() {
        return preferences.getString("orientation", "");
    }

    public void setOrientation(String orientation) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getOrientation already sees the new value.
        preferences.edit().putString("orientation", orientation).apply();
    }
}
