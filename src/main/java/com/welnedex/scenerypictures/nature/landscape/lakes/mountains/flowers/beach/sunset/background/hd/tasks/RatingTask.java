/*
 * Sends a rating request in the background and passes the returned total rate to a
 * ProgressCallback as a float. onStart fires before the request. onProgress then receives "true"
 * or "false" for whether parsing succeeded, an empty message, and the rate.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ProgressCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingTask extends AsyncTask<String, Void, Boolean> {
    private String rating = "0";
    private RequestBody request;
    private ProgressCallback progressCallback;

    public RatingTask(ProgressCallback progressCallback, RequestBody request) {
        this.progressCallback = progressCallback;
        this.request = request;
    }

    protected Boolean loadRating(String... strings) {
        String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

        try {
            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each element overwrites rating, so the last element's total_rate is used; with
                // an empty array or a failure before the first element, it stays "0".
                rating = jsonObject.getString("total_rate");
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void handleResult(Boolean result) {
        // Runs on the main thread. A total_rate such as "4.5" becomes 4.5f, while a non-numeric
        // value throws NumberFormatException here.
        this.progressCallback.onProgress(String.valueOf(result), "", Float.parseFloat(this.rating));
        super.onPostExecute(result);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return this.loadRating(strings);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.progressCallback.onStart();
        super.onPreExecute();
    }
}
