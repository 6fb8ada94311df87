/*
 * Posts a request body to AppConfig.apiUrl on a worker thread and returns the server's success
 * flag and message to a StatusCallback. onStart is called on the main thread before the request.
 * Afterwards deliverResult passes the "1" or "0" parse code, status and message to onStatus on the
 * main thread.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackStatusTask extends AsyncTask<String, Void, String> {

    private StatusCallback listener;
    private RequestBody body;

    /**
     * Defaults reported when the array is empty or when an error comes before any entry is parsed.
     */
    private String status = "0";
    private String message = "";


    public FeedbackStatusTask(StatusCallback listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
    }

    protected String parseResponse(String... params) {
        try {

            String response = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.body);

            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("HD_WALLPAPER");
            // Later entries replace earlier ones, so the listener sees the last entry's success
            // and MSG values.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                status = obj.getString("success");
                message = obj.getString("MSG");

            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any exception, including a missing success or MSG key, ends parsing here; fields set
            // by earlier entries are kept.
            return "0";
        }

        return "1";
    }

    protected void deliverResult(String result) {
        // Receives the parse code first, then the server status and message, on the main thread.
        listener.onStatus(result, status, message);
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
