/*
 * Posts a request in the background and reports the server's status to a StatusCallback. onStart
 * fires before the request. onStatus then gets "1" if the reply parsed or "0" if anything threw,
 * along with the success and MSG values read from the reply.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusTask extends AsyncTask<String, Void, String> {
    private RequestBody request;
    private String success = "0", message = "";
    private StatusCallback statusCallback;

    public StatusTask(StatusCallback statusCallback, RequestBody request) {
        this.statusCallback = statusCallback;
        this.request = request;
    }

    protected String loadStatus(String... strings) {
        try {
            String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            // Each element overwrites success and message, so only the last one counts. An empty
            // array leaves success "0" and the message empty, while the method still returns "1".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                this.success = jsonObject.getString("success");
                this.message = jsonObject.getString("MSG");
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * The parameter is the parse flag and shares its name with the field; this.success is the
     * value the server sent.
     */
    protected void handleResult(String success) {
        this.statusCallback.onStatus(success, this.success, this.message);
        super.onPostExecute(success);
    }

    @Override
    protected String doInBackground(String... strings) {
        return this.loadStatus(strings);
    }

    @Override
    protected void onPostExecute(String success) {
        handleResult(success);
    }

    @Override
    protected void onPreExecute() {
        this.statusCallback.onStart();
        super.onPreExecute();
    }
}
