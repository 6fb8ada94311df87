/*
 * Sends a user request in the background and reports the result to a ResponseCallback. onStart
 * fires first. The reply's HD_WALLPAPER elements set the success value and either the user id and
 * name or an error message. onResponse then gets the parse flag along with all four values.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks;

import android.os.AsyncTask;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ResponseCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoTask extends AsyncTask<String, Void, String> {
    private RequestBody request;
    private String userId = "", name = "", success = "0", message = "";
    private ResponseCallback responseCallback;

    public UserInfoTask(ResponseCallback responseCallback, RequestBody request) {
        this.responseCallback = responseCallback;
        this.request = request;
    }

    protected String loadUser(String... strings) {
        try {
            String jsonResponse = HttpHelper.fetchWithBody(AppConfig.apiUrl, this.request);

            JSONArray jsonArray = new JSONObject(jsonResponse).getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each element sets success, then fills user id and name on "1" or the message
                // otherwise. Fields are overwritten, not reset, so if a succeeding element is
                // followed by a failing one, success ends as "0" while userId and name keep the
                // first element's values.
                this.success = jsonObject.getString("success");

                if (this.success.equals("1")) {
                    this.userId = jsonObject.getString("user_id");
                    this.name = jsonObject.getString("name");
                } else {
                    this.message = jsonObject.getString("MSG");
                }
            }

            // Returns "1" when parsing finishes, even if the server reported failure, since that
            // is carried by the success value. "0" means an exception was thrown, such as for a
            // missing key.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void handleResult(String string) {
        this.responseCallback.onResponse(string, this.success, this.message, this.userId, this.name);
        super.onPostExecute(string);
    }

    @Override
    protected String doInBackground(String... strings) {
        return this.loadUser(strings);
    }

    @Override
    protected void onPostExecute(String string) {
        handleResult(string);
    }

    @Override
    protected void onPreExecute() {
        this.responseCallback.onStart();
        super.onPreExecute();
    }
}
