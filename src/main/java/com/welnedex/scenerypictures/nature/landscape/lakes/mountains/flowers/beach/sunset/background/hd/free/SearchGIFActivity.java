/*
 * Runs a GIF search for the tag in AppConfig.selectedTag and shows the results in a three-column
 * animated grid. onCreate sets up the ad manager, toolbar, banner and views, then calls
 * performSearch, which starts a GifSearchTask. The task's callback clears gifItems when it starts
 * and refills it on success, then rebuilds the grid through setupAdapter. Taps on grid cells go to
 * adManager.showInterAd, and itemClickListener, handed to AdManager, passes gifItems on to the
 * details screen. The views must be looked up before performSearch runs, because both its
 * callbacks and its offline path use them.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.WallpaperAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.CategoryListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.GifSearchTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class SearchGIFActivity extends AppCompatActivity {

    Toolbar toolbar;
    ArrayList<ItemDetails> gifItems;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    GridLayoutManager layoutManager;
    ItemClickListener itemClickListener;
    AdManager adManager;
    TextView emptyView;
    WallpaperAdapter adapter;
    GifSearchTask searchTask;
    RelativeLayout colorsLayout;

    /**
     * With a network, sends a "search_gif" request whose tag has each space replaced by %20, so
     * "blue sky" goes out as "blue%20sky". Without one, it builds the grid from the still-empty
     * list, which shows the empty view, and makes the progress bar INVISIBLE rather than GONE.
     */
    private void performSearch() {
        if (adManager.isNetworkAvailable()) {
            searchTask = new GifSearchTask(new CategoryListCallback() {
                @Override
                public void onStart() {
                    // Clearing here means a new search never adds its results after a previous
                    // result set, and it hides both the grid and the empty view while the progress
                    // bar runs.
                    gifItems.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String success, String status, String message, ArrayList<ItemDetails> response) {
                    // Check status
                    if (success.equals("1")) {
                        // When status is "-1", the unauthorized-access dialog shows the server
                        // message instead of results, and both the grid and the empty view stay
                        // hidden as onStart left them.
                        if (!status.equals("-1")) {
                            gifItems.addAll(response);
                            setupAdapter();
                        }else{
                            adManager.showErrorDialog(SearchGIFActivity.this.getString(R.string.error_unauth_access), message);
                        }
                    } else updateEmptyState();

                    // Runs after every branch, so the progress bar goes away on success, on error
                    // and on the dialog path.
                    progressBar.setVisibility(View.GONE);
                }
            }, adManager.getApiRequest("search_gif", 0, "", "",
                "", AppConfig.selectedTag.replace(" ", "%20"), "", "", "", "", "", "", "", ""));
            searchTask.execute();
        }else{
            setupAdapter();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks which of the two views is visible from the list size alone, so it must run after
     * gifItems has been filled or cleared.
     */
    private void updateEmptyState() {
        if (gifItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Each call makes a new WallpaperAdapter over gifItems and sets it on the grid, so a repeated
     * search replaces the adapter instead of notifying the old one.
     */
    public void setupAdapter() {
            adapter = new WallpaperAdapter(this, gifItems, new PositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // A tapped cell's position goes to the ad manager with an empty type string.
                    adManager.showInterAd(position, "");
                }
            });

            // Wrap the adapter to animate items as they appear
            AnimationAdapter wrappedAdapter = new ScaleInAnimationAdapter(adapter);

            // With first-only set, each cell scales in only the first time it is shown, not again
            // when it scrolls back into view. The animation lasts 500 ms and overshoots slightly
            // (tension 0.9).
            wrappedAdapter.setFirstOnly(true);
            wrappedAdapter.setDuration(500);
            wrappedAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            recyclerView.setAdapter(wrappedAdapter);

        updateEmptyState();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);

        // Open the details screen at the clicked position
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // Only the position travels in the intent. The items are handed over through
                // AppConfig.gifs, which is refilled on every click so pos indexes the
                // current gifItems.
                Intent intent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                intent.putExtra("pos", pos);
                AppConfig.gifs.clear();
                AppConfig.gifs.addAll(gifItems);
                startActivity(intent);
            }
        };

        // The ad manager receives the click listener, so opening the details screen goes through
        // AdManager.
        adManager = new AdManager(this, itemClickListener);

        adManager.applyWindowStyle(getWindow());

        // Init toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.selectedTag);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is present here and the up arrow can
        // be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout adView = (LinearLayout) findViewById(R.id.ll_ad_search);
        adManager.showBannerAd(adView);

        // Init components
        gifItems = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);
        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);
        colorsLayout = (RelativeLayout) findViewById(R.id.layout_colors);
        // The color filter strip shares this layout but has no use in the GIF search, so it is
        // always hidden here.
        colorsLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Start the search
        performSearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts the same as the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
