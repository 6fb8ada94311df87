/*
 * Posts a request body to AppConfig.apiUrl on a worker thread and reads the HD_WALLPAPER entries
 * for a user record. An entry with user_id becomes an ItemSummary, and one without it forces
 * status to "0". onStart runs on the main thread before the request. onStatus afterwards gets the
 * "1" or "0" parse code with the resulting status and message.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemSummary;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a user record using the given body and stores it in AppConfig.currentUser. The
 * outcome reaches the listener on the main thread.
 */
public class UserProfileTask extends AsyncTask<String, Void, String> {

    private StatusCallback listener;
    private RequestBody body;

    private String status = "0";
    /**
     * message is never assigned in this task, so onStatus always receives an empty string for it.
     */
    private String message = "";


    public UserProfileTask(StatusCallback listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
    }

    protected String parseResponse(String... params) {
        try {

            String response = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.body);

            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);


                status = obj.getString("success");

                // With the null fallback, a missing user_id gives null instead of throwing, which
                // selects the else branch.
                String uId = obj.optString("user_id", null);

                if (uId != null) {
                    // name, email and phone are required once user_id exists; a missing one
                    // throws, and the task reports "0".
                    String uName = obj.getString("name");
                    String uEmail = obj.getString("email");
                    String uContact = obj.getString("phone");

                    // The static field is replaced for each entry that has a user_id, so with
                    // several such entries the last one remains.
                    AppConfig.currentUser = new ItemSummary(uId, uName, uEmail, uContact);

                } else {
                    // Overrides the server's success value, so an entry without user_id reports
                    // "0" and leaves AppConfig.currentUser as it was.
                    status = "0";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any user already stored in AppConfig.currentUser before the exception stays there.
            return "0";
        }

        return "1";
    }

    protected void deliverResult(String result) {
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
