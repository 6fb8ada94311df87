/*
 * Loads banner entries from AppConfig.adsUrl with the query appended, builds a BannerItem for each
 * and gives the list to a SubCategoryCallback. onStart fires on the main thread first and parsing
 * runs on a worker thread. Then onBanners receives the "1" or "0" result code together with the
 * list, back on the main thread.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.SubCategoryCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.BannerItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListTask extends AsyncTask<String, Void, String> {

    private SubCategoryCallback listener;
    private String query;

    /**
     * Created empty in the constructor and filled only by parseResponse, so onBanners gets an
     * empty list when the array has no entries.
     */
    private ArrayList<BannerItem> items;


    public BannerListTask(String query, SubCategoryCallback listener) {
        this.listener = listener;
        this.query = query;

        items = new ArrayList<>();
    }

    protected String parseResponse(String... params) {
        try {

            // The query is joined to the base URL as plain text, and no separator or encoding is
            // added here.
            String response = HttpHelper.fetch(AppConfig.adsUrl + query);

            // The response must be a top-level JSON array; an object or malformed text throws and
            // the task reports "0".
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                String type = obj.getString("type");
                String image = obj.getString("image_url");

                // Only one of packageName and websiteUrl is read from each entry, so the other
                // stays empty; a type "1" entry has an empty websiteUrl.
                String packageName = "";
                String websiteUrl = "";

                // type "1" points to an app package, anything else to a website
                if (type.equals("1")) {
                    packageName = obj.getString("package_name");
                } else {
                    websiteUrl = obj.getString("website_url");
                }

                BannerItem item = new BannerItem(type, image, packageName, websiteUrl);

                items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Items added before the failing entry stay in the list and are still passed to
            // onBanners.
            return "0";
        }

        return "1";
    }

    protected void deliverResult(String result) {
        // Runs on the main thread after doInBackground, with the list as parseResponse left it.
        listener.onBanners(result, items);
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
