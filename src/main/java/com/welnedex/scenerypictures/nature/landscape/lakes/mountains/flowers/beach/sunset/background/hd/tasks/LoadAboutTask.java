/*
 * Posts the prepared request body to AppConfig.apiUrl off the main thread and reads the reply's
 * HD_WALLPAPER array. The callback's onStart runs before the request and onResult runs after it,
 * both on the main thread. onResult receives "1" when the request and parsing finished and "0" on
 * any exception, together with the last status record's values. The details themselves go to
 * AppConfig.appDetails, not to the callback.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ResultCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.WallpaperDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app details for the about screen into AppConfig.appDetails.
 */
public class LoadAboutTask extends AsyncTask<String, Void, String> {
    private RequestBody request;
    /**
     * Defaults reported when the reply holds no status record.
     */
    private String success = "0", message = "";
    private ResultCallback resultCallback;

    public LoadAboutTask(ResultCallback resultCallback, RequestBody request) {
        this.resultCallback = resultCallback;
        this.request = request;
    }

    /**
     * The arguments are ignored; everything the request needs comes from the constructor's body.
     */
    protected String loadDetails(String... strings) {
        try {
            String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            // Every element is handled, so if there are several details records the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // An element with a "success" key is a status record, not the details.
                if (!jsonObject.has("success")) {
                    WallpaperDetails details = new WallpaperDetails(jsonObject.getString("app_name"), jsonObject.getString("app_logo"),
                            jsonObject.getString("app_description"), jsonObject.getString("app_company"),
                            jsonObject.getString("app_contact"), jsonObject.getString("app_email"), jsonObject.getString("app_version"));
                    details.setWebsite(jsonObject.getString("app_website"));
                    // Written on the background thread, before onPostExecute calls onResult, so
                    // the callback can read it.
                    AppConfig.appDetails = details;
                } else {
                    this.success = jsonObject.getString("success");
                    this.message = jsonObject.getString("MSG");
                }
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected String doInBackground(String... strings) {
        return this.loadDetails(strings);
    }

    @Override
    protected void onPostExecute(String string) {
        this.resultCallback.onResult(string, this.success, this.message);
        super.onPostExecute(string);
    }

    @Override
    protected void onPreExecute() {
        this.resultCallback.onStart();
        super.onPreExecute();
    }
}
