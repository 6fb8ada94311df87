/*
 * Runs a GIF search request in the background and reports the parsed results through a
 * CategoryListCallback. onStart is called before the request. The HD_WALLPAPER array is then
 * turned into ItemDetails, and onResult receives a flag, the server's success and message values,
 * and the list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.CategoryListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifSearchTask extends AsyncTask<String, Void, String> {
    private RequestBody request;
    private String success = "0", message = "";
    private ArrayList<ItemDetails> items;
    private CategoryListCallback categoryListCallback;

    public GifSearchTask(CategoryListCallback categoryListCallback, RequestBody request) {
        this.categoryListCallback = categoryListCallback;
        this.request = request;
        this.items = new ArrayList<>();
    }

    /**
     * The fetch sits outside the try block, so anything it throws is not caught here and does not
     * turn into "0". Only parsing errors return "0", and items parsed up to that point are kept.
     */
    protected String loadGifs(String... strings) {
        String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

        try {
            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Entries with a success key carry status, not a result. They set success and MSG,
                // and the last one wins; if none appears, success stays "0".
                if (!jsonObject.has("success")) {

                    // Spaces in the GIF path become %20, and the sixth argument is always an empty
                    // string.
                    ItemDetails item = new ItemDetails(jsonObject.getString("id"), jsonObject.getString("gif_image").replace(" ", "%20"),
                            jsonObject.getString("total_views"), jsonObject.getString("total_rate"),
                            jsonObject.getString("rate_avg"), "",
                            jsonObject.getString("gif_tags"));

                    this.items.add(item);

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

    protected void handleResult(String data) {
        this.categoryListCallback.onResult(data, this.success, this.message, this.items);
        super.onPostExecute(data);
    }

    @Override
    protected String doInBackground(String... strings) {
        return this.loadGifs(strings);
    }

    @Override
    protected void onPostExecute(String data) {
        this.handleResult(data);
    }

    @Override
    protected void onPreExecute() {
        this.categoryListCallback.onStart();
        super.onPreExecute();
    }
}
