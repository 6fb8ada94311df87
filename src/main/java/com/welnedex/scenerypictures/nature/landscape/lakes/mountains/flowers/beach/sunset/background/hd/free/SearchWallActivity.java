/*
 * Searches wallpapers for AppConfig.selectedTag, with an optional color filter, and shows them in
 * a grid whose column count follows the saved orientation. onCreate reads the orientation first,
 * because both the grid span and the request depend on it. It then sets up the ad manager, toolbar
 * and banner, builds the color strip when allowed, looks up the result views and calls
 * performSearch. The WallpaperListTask callback clears wallItems when the task starts and refills
 * it on success; setupAdapter creates the adapter once and after that only notifies it. The
 * strip's Go button copies the chosen colors into selectedColors and runs the search again.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.ColorAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.WallAdapter2;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.WallpaperListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ColorItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.WallpaperListTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.RecyclerItemClickHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Shows wallpaper search results for AppConfig.selectedTag. A color filter strip is offered only
 * when AppConfig.isPremium is set and AppConfig.colors is not empty.
 */
public class SearchWallActivity extends AppCompatActivity {

    Toolbar toolbar;
    ArrayList<Wallpaper> wallItems;
    RecyclerView recyclerView, colorsRecyclerView;
    ProgressBar progressBar;
    GridLayoutManager layoutManager;
    ItemClickListener itemClickListener;
    AdManager adManager;
    TextView emptyView;
    WallAdapter2 wallAdapter;
    Button colorsGoButton;
    RelativeLayout colorsLayout;
    /**
     * orientation is set in onCreate from PreferenceHelper. selectedColors stays empty until the
     * Go button copies the color adapter's selection into it.
     */
    String orientation, selectedColors = "";
    PreferenceHelper prefs;
    ArrayList<ColorItem> colorItems;
    ColorAdapter colorAdapter;

    /**
     * Sends a "search_wallpaper" request with the saved orientation, the tag with each space as
     * %20 and the current selectedColors. Offline, it shows the empty state through setupAdapter
     * and hides the progress bar.
     */
    private void performSearch() {
        if (adManager.isNetworkAvailable()) {
            WallpaperListTask searchTask = new WallpaperListTask(new WallpaperListCallback() {
                @Override
                public void onStart() {
                    wallItems.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String success, String status, String message, ArrayList<Wallpaper> response) {
                    // Check status
                    if (success.equals("1")) {
                        // When status is "-1", the unauthorized-access dialog shows the server
                        // message and wallItems stays empty.
                        if (!status.equals("-1")) {
                            wallItems.addAll(response);
                            setupAdapter();
                        } else{
                            adManager.showErrorDialog(SearchWallActivity.this.getString(R.string.error_unauth_access), message);
                        }
                    } else updateEmptyState();

                    // Hides the progress bar whichever branch ran.
                    progressBar.setVisibility(View.GONE);
                }
            }, adManager.getApiRequest("search_wallpaper", 0, "", orientation,
                    "", AppConfig.selectedTag.replace(" ", "%20"), "", "", "", "", "", "", selectedColors, ""));
            searchTask.execute();
        }else{
            setupAdapter();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows either the empty text or the grid, chosen only by whether wallItems holds any items.
     */
    private void updateEmptyState() {
        // Check empty state
        if (wallItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Only the first call creates WallAdapter2 and the animated wrapper. Later calls, such as
     * after a color search, call notifyDataSetChanged on the existing adapter, so wallAdapter is
     * never rebuilt while this activity lives.
     */
    public void setupAdapter() {
        if (wallAdapter == null) {
            wallAdapter = new WallAdapter2(this, orientation, wallItems, new PositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    adManager.showInterAd(position, "");
                }
            });

            // Wrap the adapter to animate items as they appear
            AnimationAdapter wrappedAdapter = new ScaleInAnimationAdapter(wallAdapter);

            // Each cell scales in only on its first appearance, over 500 ms with a slight
            // overshoot.
            wrappedAdapter.setFirstOnly(true);
            wrappedAdapter.setDuration(500);
            wrappedAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            recyclerView.setAdapter(wrappedAdapter);
        } else {
            wallAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);

        prefs = new PreferenceHelper(this);
        // Read before the grid and the request are built, because both use it.
        orientation = prefs.getOrientation();

        layoutManager = new GridLayoutManager(this, 3);
        // A landscape orientation gives a two-column grid, for wider cells; every other value
        // keeps three columns.
        if(orientation.equals(getString(R.string.landscape))) layoutManager.setSpanCount(2);
        else layoutManager.setSpanCount(3);

        // Open the details screen at the clicked position
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // Copies the current results into AppConfig.wallpapers and passes only the clicked
                // index, so pos points into the same list the details screen reads.
                Intent intent = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallItems);
                startActivity(intent);
            }
        };

        adManager = new AdManager(this, itemClickListener);

        adManager.applyWindowStyle(getWindow());

        // Init toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.selectedTag);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout adView = (LinearLayout) findViewById(R.id.ll_ad_search);
        adManager.showBannerAd(adView);

        // Init components
        wallItems = new ArrayList<>();

        colorsLayout = (RelativeLayout) findViewById(R.id.layout_colors);
        // The color strip is built only for premium users who have at least one color in
        // AppConfig.colors; otherwise it is hidden and selectedColors stays empty.
        if (AppConfig.isPremium&&AppConfig.colors.size()>0) {
            colorItems = new ArrayList<>();

            colorsRecyclerView = (RecyclerView) findViewById(R.id.rv_wall_colors);
            colorsRecyclerView.setHasFixedSize(true);
            // A horizontal, non-reversed list lays the color chips out in a single scrolling row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this, LinearLayoutManager.HORIZONTAL, false);
            colorsRecyclerView.setLayoutManager(linearLayoutManager);
            // Turning off nested scrolling keeps the strip's scrolling separate from the page.
            colorsRecyclerView.setNestedScrollingEnabled(false);
            // The color chips are built from AppConfig.colors.
            colorAdapter = new ColorAdapter(this, AppConfig.colors);
            colorsRecyclerView.setAdapter(colorAdapter);

            colorsGoButton = (Button) findViewById(R.id.button_colors_go);
            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks up the current chip selection, then empties the results and redraws
                    // the grid so old wallpapers disappear before the new search starts.
                    selectedColors = colorAdapter.getSelectedColors();
                    wallItems.clear();
                    // The null check is needed because wallAdapter exists only after setupAdapter
                    // has run once.
                    if(wallAdapter != null) wallAdapter.notifyDataSetChanged();
                    performSearch();
                }
            });

            // Attach recycler item click
            colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickHelper(this, new RecyclerItemClickHelper.ColorClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap only toggles that chip's selection; no search runs until the Go button
                    // is pressed.
                    colorAdapter.toggleColor(position);
                }
            }));

        } else {
            // Without the premium flag or any colors, the filter strip is hidden.
            colorsLayout.setVisibility(View.GONE);
        }

        // These views are looked up after the color setup but before performSearch, whose
        // callbacks change their visibility.
        progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);
        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);
        recyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        recyclerView.setHasFixedSize(true);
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
