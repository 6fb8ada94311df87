/*
 * onStart runs before the request and onRate runs after it, both on the main thread. sendRating
 * fills the message and rating fields, and onPostExecute then hands them over.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.RateCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends this device's rating of a GIF and reports "true" or "false", the server's message and
 * the rating the server holds for this device.
 */
public class RateGifTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Defaults kept when the reply has no elements: an empty message and a rating that parses to
     * 0.0.
     */
    private String message = "", rating = "0";
    private RequestBody request;
    private RateCallback rateCallback;

    public RateGifTask(RateCallback rateCallback, RequestBody request) {
        this.rateCallback = rateCallback;
        this.request = request;
    }

    protected Boolean sendRating(String... strings) {
        try {
            String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            // Each element overwrites both fields, so only the last element's MSG and rate are
            // reported. An element missing either key throws, and the task reports false.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                this.message = jsonObject.getString("MSG");
                this.rating = jsonObject.getString("rate");
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return this.sendRating(strings);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The Boolean becomes "true" or "false" through String.valueOf, and the rating string is
        // parsed to a float here on the main thread.
        this.rateCallback.onRate(String.valueOf(result), this.message, Float.parseFloat(this.rating));
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        this.rateCallback.onStart();
        super.onPreExecute();
    }
}
