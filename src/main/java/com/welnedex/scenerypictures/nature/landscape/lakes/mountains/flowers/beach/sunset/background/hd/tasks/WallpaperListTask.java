/*
 * Posts a request body to AppConfig.apiUrl and splits the HD_WALLPAPER array into Wallpaper
 * objects and a status entry. Both go to a WallpaperListCallback. onStart runs on the main thread,
 * and parseResponse runs on a worker thread. onResult then receives the "1" or "0" parse code,
 * status, message and the wallpaper list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.WallpaperListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListTask extends AsyncTask<String, Void, String> {

    private WallpaperListCallback listener;
    private RequestBody body;

    /**
     * Keep "0" and "" when no entry in the array has a success key.
     */
    private String status = "0";
    private String message = "";

    /**
     * Filled in array order; if parsing fails partway, the wallpapers already built are still
     * passed to onResult.
     */
    private ArrayList<Wallpaper> wallpapers;

    public WallpaperListTask(WallpaperListCallback listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        wallpapers = new ArrayList<>();
    }

    protected String parseResponse(String... params) {

        // The try block below covers the JSON parsing of this response.
        String response = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.body);

        try {

            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // entries without "success" are wallpapers, the others carry the status
                if (!obj.has("success")) {
                    // Each field listed here is required, so one missing key in any wallpaper
                    // entry ends parsing and yields "0".
                    String wallId = obj.getString("id");
                    String catId = obj.getString("cid");
                    String catName = obj.getString("category_name");
                    // Spaces in image paths become %20, so "lake view.jpg" turns into
                    // "lake%20view.jpg"; no other characters are changed.
                    String wallImg = obj.getString("wallpaper_image").replace(" ", "%20");
                    String wallThumb = obj.getString("wallpaper_image_thumb").replace(" ", "%20");
                    // Views, rate count and rate average stay strings exactly as sent; no numbers
                    // are parsed here.
                    String wallViews = obj.getString("total_views");
                    String wallRateCount = obj.getString("total_rate");
                    String wallRateAvg = obj.getString("rate_avg");
                    String wallTags = obj.getString("wall_tags");
                    String type = obj.getString("wallpaper_type");
                    String wallColor = obj.getString("wall_colors");

                    // The tenth constructor argument is always an empty string, and wallColor is
                    // passed before the view and rate fields.
                    Wallpaper item = new Wallpaper(wallId, catId, catName, wallImg, wallThumb, wallColor, wallViews, wallRateCount, wallRateAvg, "", wallTags, type);

                    wallpapers.add(item);
                } else {
                    // A status entry may sit anywhere in the array, and if several appear, the
                    // last one's values are delivered.
                    status = obj.getString("success");
                    message = obj.getString("MSG");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            return "0";
        }

        return "1";
    }

    protected void deliverResult(String result) {
        // Runs on the main thread and passes the parse code, server status, message and the list
        // together.
        listener.onResult(result, status, message, wallpapers);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        return parseResponse(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
