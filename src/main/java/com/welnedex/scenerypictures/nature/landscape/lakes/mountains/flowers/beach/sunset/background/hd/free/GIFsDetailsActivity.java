/*
 * Shows the GIFs of the shared AppConfig.gifs list in a swipeable pager, opening at the index
 * passed as the "pos" extra, with rating, download count, resolution and size for the page in
 * view, plus favorite, rate, report, download and share actions. Nearly every handler finds its
 * entry through viewPager.getCurrentItem(), so the page shown when a callback runs decides which
 * entry it changes. GifInfoTask fetches one entry's details from the API and writes them back into
 * AppConfig.gifs and FavoriteStore; onCreate and each page change start it, and a finished save
 * starts it again with the "download" action. Download and share first pass
 * checkStoragePermission, then go through adManager.showInterAd, whose ItemClickListener callback
 * starts DownloadGifTask. GifPagerAdapter builds each page and measures its aspect ratio off the
 * main thread before handing the image to Fresco.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ProgressCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.RateCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.FeedbackStatusTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.RatingTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.RateGifTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.HttpHelper;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GIFsDetailsActivity extends AppCompatActivity {
    /**
     * Builds the API request bodies, checks the network, shows ads and snackbars, and its item
     * click callback set in onCreate is what starts downloads and shares.
     */
    private AdManager adManager;
    /**
     * ANDROID_ID read once in onCreate and sent as the device field of rating submissions.
     */
    private String deviceId;
    /**
     * Holds the user's favorites and also receives the detail values that GifInfoTask fetches.
     */
    private FavoriteStore favoriteStore;
    private LikeButton likeButton;
    private LinearLayout shareLayout, downloadLayout, favLayout, setAsLayout, rateLayout;
    private RelativeLayout rootLayout;
    /**
     * Shared by sendReport only; DownloadGifTask declares its own field of the same name and never
     * touches this one.
     */
    private ProgressDialog progressDialog;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Starting page taken from the intent; after onCreate the pager's current item, not this
     * field, tracks the page in view.
     */
    private int position;
    /**
     * Kept as a field so the submitRating callback can close the dialog that showRatingDialog
     * opened most recently.
     */
    private Dialog ratingDialog;
    /**
     * Kept as a field so a successful report reply in sendReport can close the sheet.
     */
    private BottomSheetDialog reportSheet;

    /**
     * downloadsText is filled from the list on create and on each page change, while
     * downloadsCountText is filled only from a GifInfoTask reply.
     */
    private TextView resolutionText, sizeText, downloadsText, downloadsCountText;
    private RatingBar ratingBar;
    /**
     * Opens the report sheet; hidden whenever AppConfig.isOffline is true.
     */
    private LikeButton favReportButton;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int writeStorageRequestCode = 102;


    /**
     * Fetches one GIF's details in the background, then on the main thread writes downloads,
     * resolution and size into that entry of AppConfig.gifs, the labels and FavoriteStore. Any
     * action other than "download" also sets the total views from the fetched download count.
     */
    private class GifInfoTask extends AsyncTask {
        /**
         * Filled in the background by fetchInfo and read afterwards by onInfoLoaded; they stay
         * empty strings if the reply has no entries.
         */
        String totalDownloads = "", action = "", resolution = "", size = "";
        /**
         * Index captured when the task starts, so a late reply updates the entry it was asked for
         * even after the user swiped elsewhere.
         */
        int position;
        RequestBody body;

        GifInfoTask(String action, int position, RequestBody body) {
            this.action = action;
            this.position = position;
            this.body = body;
        }

        protected String fetchInfo(String... params) {
            // Posts the prepared body to the API URL; a null or non-JSON result makes the
            // JSONObject constructor throw, which ends in the catch below.
            String result = HttpHelper.fetchWithBody(AppConfig.apiUrl, body);
            try {
                JSONObject json = new JSONObject(result);
                // The reply must hold an array under "HD_WALLPAPER" whose objects carry
                // total_download, resolution and size; a missing key throws and is caught.
                JSONArray jArray = json.getJSONArray("HD_WALLPAPER");
                // If the array holds several entries, the values from the last one win. An empty
                // array, like a failed request, changes nothing.
                if (jArray.length() == 0) return null;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    totalDownloads = object.getString("total_download");
                    resolution = object.getString("resolution");
                    size = object.getString("size");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The page index is returned as text so onInfoLoaded can tell which item this response
            // belongs to; null, when the request or the parsing fails, leaves the values as they
            // were.
            return String.valueOf(position);
        }

        protected void onInfoLoaded(String result) {
            super.onPostExecute(result);
            if (result == null) return;
            // Turns the text returned by fetchInfo back into the page index, e.g. "3" becomes 3.
            final int pos = Integer.parseInt(result);

            AppConfig.gifs.get(pos).setTotalDownload(totalDownloads);
            // The count label is refreshed whatever page is in view, unlike resolution and size
            // below.
            setDownloadsCount(totalDownloads);
            if (!action.equals("download")) {
                // For a view, the total views become downloads plus one, e.g. total_download "41"
                // gives views "42"; parseInt needs an integer string here and this step has no try
                // block.
                int downloadC = Integer.parseInt(AppConfig.gifs.get(pos).getTotalDownload());
                AppConfig.gifs.get(pos).setTotalViews(String.valueOf(downloadC + 1));
            }
            // Labels change only if the reply's page is still shown; the list entry is updated
            // either way, so onPageSelected shows the new values when the user returns.
            if (position == viewPager.getCurrentItem()) {
                resolutionText.setText(resolution);
                sizeText.setText(size);
            }

            AppConfig.gifs.get(pos).setResolution(resolution);
            AppConfig.gifs.get(pos).setSize(size);
            // Sends the refreshed downloads, views, resolution and size for this id to
            // FavoriteStore.
            favoriteStore.updateGifDetails(AppConfig.gifs.get(pos).getId(), AppConfig.gifs.get(pos).getTotalDownload(), AppConfig.gifs.get(pos).getTotalViews(), AppConfig.gifs.get(pos).getResolution(), AppConfig.gifs.get(pos).getSize());

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute(new String[0]) passes the String array itself as the varargs array, so
            // params is a String[] at run time and the cast holds.
            return fetchInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so touching views and the shared list in onInfoLoaded is
            // done on the UI thread.
            onInfoLoaded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Does nothing while offline, and any exception, such as an index outside the list, is printed
     * and swallowed. The empty action makes onInfoLoaded treat the reply as a view.
     */
    private void loadGifInfo(int pos) {
        try {
            if (adManager.isNetworkAvailable()) {
                // getApiRequest takes fourteen positional values: the method name first and, here,
                // the GIF id seventh, with every other slot left empty.
                RequestBody postData = adManager.getApiRequest(
                        "get_single_gif",
                        0,
                        "",
                        "",
                        "",
                        "",
                        AppConfig.gifs.get(pos).getId(),
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
                new GifInfoTask("", pos, postData).execute(new String[0]);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses the text as a double and lets adManager format it, e.g. "1500" is passed as 1500.0; a
     * null or non-numeric value throws, is caught, and leaves the label's old text.
     */
    private void setDownloads(String downloads) {
        try {
            downloadsText.setText(adManager.formatNumber(Double.parseDouble(downloads)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same parsing as setDownloads, but for the label that only server replies fill.
     */
    private void setDownloadsCount(String downloads) {
        try {
            downloadsCountText.setText(adManager.formatNumber(Double.parseDouble(downloads)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showRatingDialog() {
        // A new dialog is built on every call and stored in ratingDialog, replacing the previous
        // reference.
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_rating);
        ImageView close = (ImageView) ratingDialog.findViewById(R.id.iv_rate_close);
        final RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.rating_add);
        // Starts at one star, so submitting without touching the bar sends a rating of 1.0.
        ratingBar.setRating(1);
        Button button_submit_rating = (Button) ratingDialog.findViewById(R.id.button_submit_rating);
        final TextView tvRate = (TextView) ratingDialog.findViewById(R.id.tv_rate_dialog);

        String uniqueId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // "0" means the user has not rated this GIF locally yet, so ask the server
        if (AppConfig.gifs.get((viewPager.getCurrentItem())).getUserRating().equals("0")) {
            RequestBody getGifRatePost = adManager.getApiRequest(
                    "get_gif_rate",
                    0,
                    uniqueId,
                    "",
                    "",
                    "",
                    AppConfig.gifs.get(viewPager.getCurrentItem()).getId(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
            );
            // Asks the server whether this device has already rated the GIF; the dialog stays open
            // and its text is set when the reply arrives.
            new RatingTask(new ProgressCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String status, String result, float rating) {
                    // A previous rating counts only when the status is "true" and the rating is
                    // non-zero; otherwise the dialog invites a first rating.
                    if (rating != 0 && status.equals("true")) {
                        ratingBar.setRating(rating);
                        tvRate.setText(getString(R.string.thanks_for_rating));
                    } else {
                        tvRate.setText(getString(R.string.rate_this_gif));
                    }
                }
            }, getGifRatePost).execute(new String[0]);
        } else {
            tvRate.setText(getString(R.string.thanks_for_rating));
            // The stored rating is parsed as a float, e.g. "4.0" shows four stars.
            ratingBar.setRating(Float.parseFloat(AppConfig.gifs.get((viewPager.getCurrentItem())).getUserRating()));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
            }
        });
        button_submit_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero rating is never sent; the user is asked to choose one first.
                if (ratingBar.getRating() != 0) {
                    if (adManager.isNetworkAvailable()) {
                        // The float is sent as its text form, e.g. 3.5 becomes "3.5".
                        submitRating(String.valueOf(ratingBar.getRating()));
                    } else {
                        adManager.showSnackBar(rootLayout, getResources().getString(R.string.internet_not_connected));
                    }
                } else {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_rating), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A transparent window background lets the layout's own background and the dialog
        // animation style show.
        ratingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ratingDialog.show();
        ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void submitRating(String ratingStr) {
        // Shown when the task starts and dismissed in every outcome of the reply.
        final ProgressDialog pd = new ProgressDialog(GIFsDetailsActivity.this);
        pd.setMessage(getResources().getString(R.string.loading));

        // Here the device id fills the third slot, the GIF id the seventh and the rating text the
        // eighth.
        RequestBody rateGifPost = adManager.getApiRequest(
                "gif_rate",
                0,
                deviceId,
                "",
                "",
                "",
                AppConfig.gifs.get(viewPager.getCurrentItem()).getId(),
                ratingStr,
                "",
                "",
                "",
                "",
                "",
                ""
        );
        new RateGifTask(new RateCallback() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onRate(String status, String result, float rating) {
                if (status.equals("true")) {
                    // The server's message is shown whenever the status is "true", whether or not
                    // anything is stored locally.
                    adManager.showSnackBar(rootLayout, result);
                    // A message containing "already" means the rating was not recorded, so the
                    // local entry and the main rating bar are left as they were.
                    if (!result.contains("already")) {
                        AppConfig.gifs.get(viewPager.getCurrentItem()).setUserRating(String.valueOf(rating));
                        AppConfig.gifs.get(viewPager.getCurrentItem()).setAverageRating(String.valueOf(rating));
                        ratingBar.setRating(rating);
                    }
                } else {
                    adManager.showSnackBar(
                            rootLayout,
                            getResources().getString(R.string.server_no_conn)
                    );
                }
                // The rating dialog closes on success and on failure alike.
                ratingDialog.dismiss();
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        }, rateGifPost).execute(new String[0]);
    }

    public void updateLikeState() {
        // Reads the favorite state by the id of the entry in view; onCreate and onPageSelected
        // call this after the pager is set.
        likeButton.setLiked(favoriteStore.isItemFavorite(AppConfig.gifs.get(viewPager.getCurrentItem()).getId()));
    }

    private void showReportSheet() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflated without a parent because the BottomSheetDialog becomes the view's container.
        View view = inflater.inflate(R.layout.layout_report, null);
        // A new sheet is built on every call and stored in reportSheet for sendReport to dismiss.
        reportSheet = new BottomSheetDialog(GIFsDetailsActivity.this);
        reportSheet.setContentView(view);
        // design_bottom_sheet is the Material bottom sheet's container; clearing its background
        // lets the report layout's own shape show.
        reportSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportSheet.show();
        final Button submit = (Button) reportSheet.findViewById(R.id.button_report_submit);
        final EditText reportEdit = (EditText) reportSheet.findViewById(R.id.et_report);
        TextView reportTitle = (TextView) reportSheet.findViewById(R.id.tv_report);
        reportTitle.setText(getString(R.string.report_gif_));
        // The submit button's background is drawn by adManager in the primary colour.
        submit.setBackground(adManager.createButtonBackground(getResources().getColor(R.color.colorPrimary)));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of spaces counts as empty, yet a valid report is sent untrimmed.
                if (reportEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GIFsDetailsActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else {
                    // Reports are sent only while AppConfig.isLoggedIn is true. Otherwise the ad
                    // manager prompts the user instead.
                    if (AppConfig.isLoggedIn) {
                        sendReport(reportEdit.getText().toString());
                    } else {
                        adManager.promptUser();
                    }
                }
            }
        });
    }

    private void updateFavReportVisibility() {
        // Called from onCreate and onResume, so the button follows AppConfig.isOffline each time
        // the screen returns.
        favReportButton.setVisibility(AppConfig.isOffline ? View.GONE : View.VISIBLE);
    }

    /**
     * This reports the item on the page currently shown, tagged with the current
     * category id and the type "gif".
     */
    public void sendReport(String report) {
        // While offline a toast is shown and nothing is sent. The body carries the report text in
        // the sixth slot, the GIF id in the seventh, AppConfig.currentUser's id in the thirteenth
        // and "gif" in the fourteenth.
        if (adManager.isNetworkAvailable()) {
            RequestBody reportPost = adManager.getApiRequest(
                    "user_report",
                    0,
                    "",
                    "",
                    "",
                    report,
                    AppConfig.gifs.get(viewPager.getCurrentItem()).getId(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    AppConfig.currentUser.getId(),
                    "gif"
            );
            new FeedbackStatusTask(new StatusCallback() {
                @Override
                public void onStart() {
                    // The shared progress dialog is dismissed first in onStatus, before the reply
                    // is judged.
                    progressDialog.show();
                }

                @Override
                public void onStatus(String status, String resultCode, String message) {
                    progressDialog.dismiss();
                    // Status "1" means the request reached the server; only result code "1" closes
                    // the sheet and shows the message, and any other code leaves the sheet open
                    // without a message.
                    if (status.equals("1")) {
                        if (resultCode.equals("1")) {
                            reportSheet.dismiss();
                            Toast.makeText(GIFsDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GIFsDetailsActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, reportPost).execute(new String[0]);

        } else {
            Toast.makeText(GIFsDetailsActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so layouts inflated here pass
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_details);
        // Read before any dialog or task that sends it can be opened.
        deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));

        favoriteStore = new FavoriteStore(this);

        // The callback handles only "download", which saves, and "share", which shares; other
        // types are ignored. Both use the image URL of the page shown when the callback fires.
        adManager = new AdManager(this, new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                switch (type) {
                    case "download":
                        new DownloadGifTask("save").execute(new String[]{AppConfig.gifs.get(viewPager.getCurrentItem()).getImage()});
                        break;
                    case "share":
                        new DownloadGifTask("share").execute(new String[]{AppConfig.gifs.get(viewPager.getCurrentItem()).getImage()});
                        break;
                }
            }
        });
        adManager.applyWindowStyle(this.getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the content is laid out under a transparent status bar, and
            // the toolbar gets new RelativeLayout params with a fixed top margin of 55 raw pixels.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 55;
            toolbar.setLayoutParams(params);
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0; the index must exist in AppConfig.gifs, or the get calls below throw.
        position = getIntent().getIntExtra("pos", 0);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ll_adView);
        favReportButton = (LikeButton) findViewById(R.id.fav_report);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        likeButton = (LikeButton) findViewById(R.id.button_gif_fav);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        favLayout = (LinearLayout) findViewById(R.id.ll_fav);
        setAsLayout = (LinearLayout) findViewById(R.id.ll_setas);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        ratingBar = (RatingBar) findViewById(R.id.rating_gif_details);
        resolutionText = (TextView) findViewById(R.id.tv_gif_resolution);
        sizeText = (TextView) findViewById(R.id.tv_gif_size);
        downloadsText = (TextView) findViewById(R.id.tv_gif_downloads);
        downloadsCountText = (TextView) findViewById(R.id.tv_gif_downloads_count);

        // Started before viewPager is assigned, yet its reply is posted to the main thread and
        // handled only after onCreate returns, by which time the pager is set.
        loadGifInfo(position);

        adManager.showBannerAd(adContainer);

        favLayout.setVisibility(View.VISIBLE);
        setAsLayout.setVisibility(View.GONE);

        // Initial labels come from the list entry; the average rating must parse as a float, e.g.
        // "3.5", or this line throws.
        setDownloads(AppConfig.gifs.get(position).getTotalDownload());
        ratingBar.setRating(Float.parseFloat(AppConfig.gifs.get(position).getAverageRating()));


        GifPagerAdapter adapter = new GifPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(adapter);
        // setCurrentItem needs the adapter set first so the page exists; the page listener is
        // added later, so it is not called for the starting page, whose details were filled above.
        viewPager.setCurrentItem(position);
        // While the permission request is pending checkStoragePermission returns false, so that
        // tap does nothing further; otherwise an interstitial is shown and the "download" type
        // returns through the AdManager callback.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()) {
                    adManager.showInterAd(0, "download");
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkStoragePermission()) {
                    adManager.showInterAd(0, "share");
                }
            }
        });
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Liking stores the whole entry for the page in view, while unliking removes it by
                // id only.
                favoriteStore.addItem(AppConfig.gifs.get(viewPager.getCurrentItem()));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                favoriteStore.removeItem(AppConfig.gifs.get(viewPager.getCurrentItem()).getId());
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRatingDialog();
            }
        });
        // Must run after the pager is set, since it reads getCurrentItem.
        updateLikeState();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The page index is read from the pager rather than from the callback argument.
                int currentPos = viewPager.getCurrentItem();
                updateLikeState();
                // Shows the values already in the list first, which may be empty strings for a
                // page never fetched, then refreshes them with a new request below.
                ratingBar.setRating(Float.parseFloat(AppConfig.gifs.get(currentPos).getAverageRating()));
                setDownloads(AppConfig.gifs.get(currentPos).getTotalDownload());

                resolutionText.setText(AppConfig.gifs.get(currentPos).getResolution());
                sizeText.setText(AppConfig.gifs.get(currentPos).getSize());

                loadGifInfo(currentPos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        favReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportSheet();
            }
        });
        updateFavReportVisibility();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        // The set-as-wallpaper item from the shared menu is hidden for GIFs.
        menu.findItem(R.id.menu_setwall).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case writeStorageRequestCode:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        // Re-reads AppConfig.isOffline each time the activity comes back to the foreground, so a
        // change made on another screen shows up here.
        if (favReportButton != null) {
            updateFavReportVisibility();
        }
        super.onResume();
    }

    /**
     * Returns true when the permission is granted or the device is below Android 6.0, where there
     * is no runtime request; on 6.0 and later without it, it starts the request and returns false.
     */
    public Boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, writeStorageRequestCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The adapter builds one page per entry in AppConfig.gifs.
     */
    private class GifPagerAdapter extends PagerAdapter {
        /**
         * Taken from the activity when the adapter is created and reused for every page.
         */
        private LayoutInflater inflater = getLayoutInflater();

        GifPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching; the page is added to the pager at index 0 below.
            View imageLayout = inflater.inflate(R.layout.layout_vp_gif, view, false);
            assert imageLayout != null;
            final SimpleDraweeView imageView = (SimpleDraweeView) imageLayout.findViewById(R.id.imagegif);
            // Picasso fills the view with a first image straight away; the animated GIF replaces
            // it once the aspect ratio is known.
            Picasso.get().load(AppConfig.gifs.get(position).getImage()).into(imageView);
            // Measures the aspect ratio off the main thread, then sets the view's layout and a
            // Fresco controller; the page index travels through the task as text.
            AsyncTask setSize = new AsyncTask() {
                // Width divided by height; it stays 0 if loading the bitmap fails.
                float w;

                // Uses the stored "WIDTHxHEIGHT" resolution, or loads the bitmap to measure it
                protected String loadAspectRatio(String... params) {
                    // With no stored resolution the image is fetched with Picasso's blocking get
                    // on this background thread; e.g. an 800 by 400 image gives w = 2.0.
                    if (AppConfig.gifs.get(Integer.parseInt(params[0])).getResolution().equals("")) {
                        Bitmap bitmap;
                        try {
                            bitmap = Picasso.get().load(AppConfig.gifs.get(Integer.parseInt(params[0])).getImage().replace(" ", "%20")).get();
                            w = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String aspectR = AppConfig.gifs.get(Integer.parseInt(params[0])).getResolution();
                        // Only an uppercase X separates the parts, e.g. "1920X1080" gives 1920 /
                        // 1080, about 1.78; a string without X leaves one part, and parts[1] then
                        // throws.
                        String[] parts = aspectR.split("X");
                        w = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
                    }
                    return params[0];
                }

                protected void applyAspectRatio(String txt) {
                    RelativeLayout.LayoutParams relParams;
                    // Wider than tall fills the width and lets height follow the ratio; a square
                    // image (w = 1) or a taller one fills the height instead.
                    if (w > 1) {
                        relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(relParams);
                    // Sets the width-to-height ratio the drawee keeps; when w stayed 0 the zero is
                    // passed on.
                    imageView.setAspectRatio(w);

                    // Spaces in the URL are replaced with %20 before parsing, matching the Picasso
                    // load above.
                    Uri uri = Uri.parse(AppConfig.gifs.get(Integer.parseInt(txt)).getImage().replace(" ", "%20"));
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    imageView.setController(controller);
                    super.onPostExecute(txt);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return loadAspectRatio((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    applyAspectRatio((String) result);
                }
            };
            // execute queues the task on AsyncTask's shared serial executor, so it runs one at a
            // time with this activity's other tasks.
            setSize.execute(new String[]{String.valueOf(position)});
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer receives the index under "position", not the "pos" key this
                    // activity reads.
                    Intent viewGif = new Intent(GIFsDetailsActivity.this, GIFsViewActivity.class);
                    viewGif.putExtra("position", position);
                    startActivity(viewGif);
                }
            });
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the page view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only for the view created for that page, since the view is its own key.
            return view.equals(object);
        }

        @Override
        public int getCount() {
            // The page count follows the shared list. Any change to AppConfig.gifs must be
            // followed by notifyDataSetChanged on this adapter.
            return AppConfig.gifs.size();
        }
    }


    /**
     * Saves or shares the image behind the page in view. The file goes to a GIFs folder under the
     * app name on external storage and is reused if present; onPreExecute shows a progress dialog,
     * and onResult reacts in one of three ways.
     */
    public class DownloadGifTask extends AsyncTask {
        /**
         * Shadows the activity's progressDialog, so every use inside this class refers to this
         * task's own dialog.
         */
        private ProgressDialog progressDialog;
        Bitmap bitmap = null;
        File file;
        String action;
        URL url;

        DownloadGifTask(String action) {
            this.action = action;
        }

        // Returns "1" when downloaded, "2" when the file already exists, "0" on failure
        protected String downloadFile(String... params) {
            try {
                // The image URL of the page shown when the download or share was chosen.
                String wallUrl = params[0];
                if ("http://media.example/gifs/".contains("https://")) {
                    wallUrl = wallUrl.replace("http://", "https://");
                }
                url = new URL(wallUrl);
                String fileName = url.getPath();
                // The file name is the last segment of the URL path, e.g. "/gifs/sun.gif" gives
                // "sun.gif", so two URLs ending in the same segment share one file.
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);

                File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + "GIFs");
                // The result of mkdirs is not checked; if the folder can't be made, opening the
                // output stream throws and the outer catch returns "0".
                myDir.mkdirs();

                file = new File(myDir, fileName);
                // An existing file means no network request is made and the result is "2".
                if (!file.exists()) {
                    InputStream input = null;
                    FileOutputStream fos = null;
                    try {

                        if ("http://media.example/gifs/".contains("https://")) {
                            HttpsURLConnection httpCon = (HttpsURLConnection) url.openConnection();
                            httpCon.setDoInput(true);
                            httpCon.connect();
                            input = httpCon.getInputStream();
                        } else {
                            HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
                            httpCon.setDoInput(true);
                            httpCon.connect();
                            input = httpCon.getInputStream();
                        }

                        fos = new FileOutputStream(file);
                        // Copies in 4096-byte chunks, checking for cancellation between chunks; a
                        // cancelled task returns null, and AsyncTask then calls onCancelled
                        // instead of onPostExecute, so onResult never sees null.
                        byte[] b = new byte[4096];
                        int count;
                        while ((count = input.read(b)) != -1) {
                            if (isCancelled()) {
                                input.close();
                                return null;
                            }
                            fos.write(b, 0, count);
                        }
                        fos.flush();
                        fos.close();
                        input.close();
                        // Only saved files are handed to the media scanner so they appear in the
                        // gallery; files fetched for sharing are not scanned.
                        if (action.equals("save")) {
                            MediaScannerConnection.scanFile(GIFsDetailsActivity.this, new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        }
                        return "1";
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A broken download is closed and deleted, so a later try fetches it again.
                        try {
                            if (input != null) input.close();
                            if (fos != null) fos.close();
                        } catch (IOException ignored) {
                        }
                        file.delete();
                        return "0";
                    }
                } else {
                    if (action.equals("set")) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    return "2";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        protected void onResult(String result) {
            // "1" and "2" both mean a usable file exists; any other result, "0", only asks the
            // user to try again.
            switch (result) {
                case "1":
                case "2":
                    switch (action) {
                        case "save":
                            if (result.equals("2")) {
                                // An existing file is reported as already saved and the server is
                                // not told.
                                adManager.showSnackBar(rootLayout, getResources().getString(R.string.gif_already_saved));
                            } else {
                                if (adManager.isNetworkAvailable()) {
                                    RequestBody postData = adManager.getApiRequest(
                                            "download_gif",
                                            0,
                                            "",
                                            "",
                                            "",
                                            "",
                                            AppConfig.gifs.get(viewPager.getCurrentItem()).getId(),
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            ""
                                    );
                                    // The "download" action makes GifInfoTask refresh the count
                                    // without setting views; the entry is the page shown when the
                                    // save finished.
                                    new GifInfoTask("download", viewPager.getCurrentItem(), postData).execute(new String[0]);
                                }
                                adManager.showSnackBar(rootLayout, getResources().getString(R.string.gif_saved));
                            }
                            break;
                        default:
                            // Every action other than "save" shares the file as image/gif through
                            // a chooser, with the file path as the stream and the app name plus a
                            // store link as text.
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/gif");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.get_more_gif) + "\n" + getString(R.string.app_name) + " - https://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(share, getResources().getString(R.string.share_wallpaper)));
                            progressDialog.dismiss();
                            break;
                    }
                    break;
                default:
                    adManager.showSnackBar(rootLayout, getResources().getString(R.string.please_try_again));
                    break;
            }
            // Closes this task's dialog in every outcome.
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GIFsDetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            // The message reads "downloading" for a save and "please wait" for a share.
            progressDialog.setMessage(action.equals("save") ? getResources().getString(R.string.downloading_gif) : getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }



}
