/*
 * Fetches the category list from the API on a background thread and hands it to a
 * ColorListCallback. Before the request starts, the categories saved in the FavoriteStore are
 * cleared and the callback is told the load began. Each parsed category is then collected in
 * memory and also saved to the store. When the task finishes, the callback gets a flag, the
 * server's success and message values, and the collected list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ColorListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.CategoryItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorListTask extends AsyncTask<String, Void, String> {
    private RequestBody request;
    private String success = "0", message = "";
    private FavoriteStore favoriteStore;
    private ColorListCallback colorListCallback;
    private ArrayList<CategoryItem> categoryItems;

    public ColorListTask(Context context, ColorListCallback colorListCallback, RequestBody request) {
        this.colorListCallback = colorListCallback;
        this.request = request;
        this.categoryItems = new ArrayList<>();
        this.favoriteStore = new FavoriteStore(context);
    }

    /**
     * Posts the request body to AppConfig.apiUrl and walks the HD_WALLPAPER array. Returns "1"
     * whenever parsing finishes and "0" on any exception. Categories parsed before a failure stay
     * in both the list and the store.
     */
    protected String loadCategories(String... strings) {
        try {
            String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // An element with a success key is a status entry rather than a category. It
                // overwrites success and MSG, so with several entries the last one wins; if none
                // appears, success stays "0".
                if (!jsonObject.has("success")) {
                    CategoryItem categoryItem = new CategoryItem(jsonObject.getString("cid"), jsonObject.getString("category_name"),
                            jsonObject.getString("category_image").replace(" ", "%20"),
                            jsonObject.getString("category_image_thumb").replace(" ", "%20"),
                            jsonObject.getString("category_total_wall"));

                    this.categoryItems.add(categoryItem);
                    this.favoriteStore.add(categoryItem);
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

    protected void handleResult(String string) {
        this.colorListCallback.onResult(string, this.success, this.message, this.categoryItems);
        super.onPostExecute(string);
    }

    @Override
    protected String doInBackground(String... strings) {
        return this.loadCategories(strings);
    }

    @Override
    protected void onPostExecute(String string) {
        handleResult(string);
    }

    @Override
    protected void onPreExecute() {
        // Clearing on the main thread before doInBackground starts means categories from this
        // response are not added on top of earlier ones.
        this.favoriteStore.clearCategories();
        this.colorListCallback.onStart();
        super.onPreExecute();
    }
}
