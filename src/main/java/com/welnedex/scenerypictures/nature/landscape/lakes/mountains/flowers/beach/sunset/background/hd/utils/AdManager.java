/*
 * Collects the helpers the screens share around one Context, which must be an Activity wherever a
 * dialog is shown. getApiRequest builds every request as one encoded form field, and getImageUrl
 * builds image addresses; both take their server addresses from AppConfig. Item taps pass through
 * showInterAd to the listener given at construction. The two consent methods run ConsentHelper,
 * and showBannerAd loads and shows banners only once that check completes.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.RecommendAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.CompleteCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.SubCategoryCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.LoginActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.BannerItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.BannerListTask;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The screens' helper for the network, requests, images, messages, window style, item taps and
 * the house banners with their ads consent. No ad network is used: an item tap goes straight to
 * the screen's ItemClickListener.
 */
public class AdManager {
    private Context context;
    /**
     * Null when the one-argument constructor is used, so showInterAd must not be called on such an
     * instance.
     */
    private ItemClickListener itemClickListener;

    public AdManager(Context context) {
        this.context = context;
    }

    public AdManager(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not connected
        // also gives false.
        return info != null && info.isConnected();
    }

    /**
     * The width in px of one of the given number of columns across the screen, with the given
     * spacing in dp around each column.
     */
    public int getColumnWidth(int columns, int spacing) {
        // Spacing is converted from dp to px for this screen's density. There are columns plus one
        // gaps: one on each side and one between each pair. Example: a screen 1080 px wide at
        // density 3, with 3 columns and a spacing of 4 dp = 12 px, gives (1080 - 4 * 12) / 3 = 344
        // px, and the int cast drops any fraction.
        float spacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - (columns + 1) * spacingPx) / columns);
    }

    /**
     * The address of an image file on the content server. The server keeps one size of each
     * image, so the list it is shown in (categories or a wallpaper type) does not change it.
     */
    public String getImageUrl(String image, String listType) {
        // The listType argument is never read; the image name is simply appended to the base.
        return AppConfig.imagesUrl + image;
    }

    /**
     * The body of every API request: one form field "data" holding the base64 of a JSON object
     * with the method name, the positional values and RequestSigner's salt and sign.
     */
    public RequestBody getApiRequest(String method, int page, String deviceId, String type, String categoryId, String searchText,
                                     String itemId, String rating, String name, String email, String password, String phone,
                                     String colorOrUserId, String reportType) {
        // Starts from a new RequestSigner turned into JSON with only its Expose-marked fields, so
        // each request carries its own signer values. The cast holds because an object serializes
        // to a JSON object.
        JsonObject json = (JsonObject) new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(new RequestSigner());
        // Every key is always present. Callers send unused text slots as "", the page goes as a
        // JSON number, and a null String becomes a JSON null.
        json.addProperty("method_name", method);
        json.addProperty("page", page);
        json.addProperty("device_id", deviceId);
        json.addProperty("type", type);
        json.addProperty("cat_id", categoryId);
        json.addProperty("search_text", searchText);
        json.addProperty("item_id", itemId);
        json.addProperty("rate", rating);
        json.addProperty("name", name);
        json.addProperty("email", email);
        json.addProperty("password", password);
        json.addProperty("phone", phone);
        json.addProperty("color_or_user_id", colorOrUserId);
        json.addProperty("report_type", reportType);
        // The whole JSON text is base64-encoded by RequestSigner and sent as the single form field
        // "data".
        return new FormBody.Builder().add("data", RequestSigner.base64Encode(json.toString())).build();
    }

    public void showErrorDialog(String title, String message) {
        // The OK button only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Hands the tap on an item (or on an action such as "download") to the screen's listener.
     */
    public void showInterAd(int position, String type) {
        // The position and type pass through unchanged, with nothing shown in between.
        itemClickListener.onItemClick(position, type);
    }

    public void applyWindowStyle(Window window) {
        // The flag must be set for the window to draw the status bar background; without it,
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    /**
     * Short counts: 950 stays "950", 1530 gives "1.5K", 2400000 gives "2.4M".
     */
    public String formatNumber(double number) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Divides by 1000 per step and stops at "B", so 5,000,000,000,000 gives "5000B". Values
        // below 1000, negatives included, are never scaled.
        while (number >= 1000 && unit < units.length - 1) {
            number = number / 1000;
            unit++;
        }
        // Keeps at most one decimal and drops it when it is zero. The default locale's decimal
        // mark is used, so 1530 can read "1,5K" in some locales.
        return new DecimalFormat("#.#").format(number) + units[unit];
    }

    public Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converting 20 dp to px for the screen density gives the same rounded look on every
        // screen.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    /**
     * Asks the user to log in, and opens the login screen on yes.
     */
    public void promptUser() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.login)
                .setMessage(R.string.login_required)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // LoginActivity finishes itself after a successful login, which brings the
                        // user back to the screen that asked.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Runs the ads consent check: the consent form asks once, while no choice is stored.
     */
    public void initialize() {
        // The callback is empty, so nothing here waits on or acts on the outcome of the check.
        new ConsentHelper(context, new CompleteCallback() {
            @Override
            public void onComplete() {
            }
        }).requestConsentStatus();
    }

    /**
     * Once the ads consent check is complete, loads the house banners for this app and shows
     * them in the layout; a tap opens the banner's app package (type "1") or its website.
     */
    public void showBannerAd(final LinearLayout layout) {
        new ConsentHelper(context, new CompleteCallback() {
            @Override
            public void onComplete() {
                // Because this is created inside onComplete, no banner request is made before the
                // consent check finishes.
                new BannerListTask(context.getPackageName(), new SubCategoryCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onBanners(String result, final ArrayList<BannerItem> banners) {
                        // When there are no banners, the layout is left untouched, keeping its
                        // current children and visibility.
                        if (banners.isEmpty()) return;
                        RecyclerView bannerList = new RecyclerView(context);
                        bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        bannerList.setAdapter(new RecommendAdapter(context, banners));
                        bannerList.addOnItemTouchListener(new RecyclerItemClickHelper(context, new RecyclerItemClickHelper.ColorClickCallback() {
                            @Override
                            public void onItemClick(View view, int position) {
                                BannerItem banner = banners.get(position);
                                String address = banner.getType().equals("1")
                                        ? "market://details?id=" + banner.getPackageName() : banner.getWebsite();
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
                            }
                        }));
                        // Cleared first, so a second call replaces the old list instead of adding
                        // another beside it. The layout becomes visible only once there is
                        // something to show.
                        layout.removeAllViews();
                        layout.addView(bannerList);
                        layout.setVisibility(View.VISIBLE);
                    }
                }).execute();
            }
        }).requestConsentStatus();
    }
}
