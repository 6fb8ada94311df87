/*
 * Shows a grid of wallpapers for one sort type, fetched page by page from a server or read from a
 * local store, with optional colour filtering. onCreateView takes the sort type from the "pos"
 * argument and the orientation from preferences. It then wires the grid, an endless-scroll
 * listener, a scroll-to-top button and, when premium colours exist, a colour picker, and calls
 * loadWallpapers. loadWallpapers picks the source: sortType 3 reads stored newest rows, other
 * types start a network task that appends and caches a page, and without a network it falls back
 * to sorted stored rows. bindAdapter either builds a fresh adapter or, while scrollLoading is set,
 * only notifies the existing one. page, endReached and scrollLoading are shared state across all
 * of these paths.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.ColorAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.WallAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.WallpaperListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.WallPaperDetailsActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.WallpaperListTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.EndlessScrollListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.RecyclerItemClickHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class WallpaperFragment extends androidx.fragment.app.Fragment {

    /**
     * sortType selects the request: 0 uses get_latest, 1 most viewed, 2 most rated, and 3 reads
     * stored wallpapers. page is the next server page to ask for; it starts at 1 and grows only
     * after a non-empty result.
     */
    private int sortType, page = 1;
    /**
     * colorFilter is passed into every query and stays empty until the colour button sets it.
     * category holds the orientation value read from preferences and is sent as the category in
     * requests.
     */
    private String colorFilter = "", category;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView wallpaperList;
    private WallAdapter wallpaperAdapter;
    private ArrayList<Wallpaper> wallpapers;
    /**
     * endReached stops the endless-scroll listener from asking for more. scrollLoading makes
     * bindAdapter append into the current adapter instead of rebuilding it.
     */
    private Boolean endReached = false, scrollLoading = false;
    private CircularProgressBar progressBar;
    private AdManager api;
    private FavoriteStore store;
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    private FloatingActionButton fab;
    private Button colorsGoButton;
    private RelativeLayout colorsLayout;
    private TextView emptyText;
    private PreferenceHelper prefs;
    /**
     * This starts at creation time, so a tap within the first second after the fragment is built
     * is also ignored by the click throttle below.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.layout.fragment_wallpaper,
                container, false);

        prefs = new PreferenceHelper(getActivity());
        category = prefs.getOrientation();

        gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
        // Example: the landscape orientation gives 2 columns, and anything else gives 3. This
        // overrides the 3 passed to the constructor.
        if (this.category.equals(getString(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }

        // Without arguments, sortType stays 0, the latest list.
        if (getArguments() != null)
            this.sortType = getArguments().getInt("pos");
        // Opening details passes the tapped position and refills the shared AppConfig.wallpapers
        // list with this fragment's current wallpapers. That keeps the position meaningful against
        // the same list.
        final ItemClickListener itemClickListener = new ItemClickListener() {

            @Override
            public void onItemClick(int position, String size) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallpapers);
                startActivity(intent);

            }
        };

        this.store = new FavoriteStore(this.getActivity());
        // The item listener is handed to AdManager. Grid taps in this file go to api.showInterAd
        // rather than calling the listener directly.
        this.api = new AdManager(getActivity(), itemClickListener);
        this.api.initialize();
        this.wallpapers = new ArrayList<>();
        this.fab = (FloatingActionButton) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.fab);
        this.progressBar = (CircularProgressBar) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.pb_wall);
        this.emptyText = (TextView) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.tv_empty_wall);
        colorsLayout = (RelativeLayout) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.layout_colors);

        // The color filter row appears only when isPremium is set and AppConfig.colors has entries.
        // Those entries also fill the color adapter, and otherwise colorFilter stays empty.
        if (AppConfig.isPremium && AppConfig.colors.size() > 0) {
            colorsGoButton = (Button) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.button_colors_go);
            colorList = (RecyclerView) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.rv_wall_colors);
            colorList.setHasFixedSize(true);
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorList.setLayoutManager(horizontalLayoutManager);
            colorList.setNestedScrollingEnabled(false);

            colorAdapter = new ColorAdapter(getActivity(), AppConfig.colors);
            colorList.setAdapter(colorAdapter);

            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This applies the selected colours and empties the list. For the
                    // server-backed sorts it also restarts paging from page 1 with fresh flags
                    // before reloading. sortType 3 keeps its flags, since its path does not page.
                    colorFilter = colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if (wallpaperAdapter != null)
                        wallpaperAdapter.notifyDataSetChanged();

                    if (sortType != 3) {
                        page = 1;
                        scrollLoading = false;
                        endReached = false;
                    }
                    loadWallpapers();
                }
            });

            // Tapping a colour only toggles its selection. Nothing reloads until the go button is
            // pressed.
            colorList.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(),
                    new RecyclerItemClickHelper.ColorClickCallback() {
                        @Override
                        public void onItemClick(View v, int position) {
                            colorAdapter.toggleColor(position);
                        }
                    }));
        } else {
            colorsLayout.setVisibility(View.GONE);
        }
        wallpaperList = (RecyclerView) rootView.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.rv_wall);
        wallpaperList.setHasFixedSize(true);
        // The progress row spans the whole width and every other cell takes one column. For
        // example, with span count 3 the progress row gets 3.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (wallpaperAdapter.isProgressPosition(position)) ?
                        gridLayoutManager.getSpanCount() : 1;
            }
        });

        wallpaperList.setLayoutManager(gridLayoutManager);
        wallpaperList.setNestedScrollingEnabled(false);

        // The listener's own page argument is ignored, and the fragment's page field drives
        // requests. The load is posted to a Handler instead of running inside the scroll callback.
        // scrollLoading is set so the result is appended into the existing adapter. Once
        // endReached is set, further triggers just hide the progress row.
        wallpaperList.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!endReached) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollLoading = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    wallpaperAdapter.hideProgressBar();
                }
            }
        });

        wallpaperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button appears only when the first visible index is above 6, that is from
                // the eighth item on, and hides again nearer the top.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                wallpaperList.smoothScrollToPosition(0);

            }
        });

        loadWallpapers();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Every branch either appends to or replaces wallpapers and then reaches bindAdapter, either
     * directly or through the network callback.
     */
    private void loadWallpapers() {
        if (sortType == 3) {
            // Stored rows for the current orientation and colour filter are appended in one go.
            // The code then falls through to bindAdapter and sets endReached, so scrolling never
            // asks for more.
            wallpapers.addAll(store.getNewestWallpapers(prefs.getOrientation(), colorFilter, "30"));
        } else {
            if (api.isNetworkAvailable()) {
                RequestBody params = null;

                if (sortType == 0) {
                    // The three requests differ only in the action name. The page, category and
                    // colorFilter values are what change between calls.
                    params = api.getApiRequest("get_latest", page, "", category, "", "", "", "", "", "", "", "", colorFilter, "");
                } else if (sortType == 1) {
                    params = api.getApiRequest("get_wallpaper_most_viewed", page, "", category, "", "", "", "", "", "", "", "", colorFilter, "");
                } else if (sortType == 2) {
                    params = api.getApiRequest("get_wallpaper_most_rated", page, "", category, "", "", "", "", "", "", "", "", colorFilter, "");
                }

                // The network path returns right after starting the task. Binding, the empty state
                // and endReached are all handled in the callback instead of the code below.
                WallpaperListTask wallpaperListTask = new WallpaperListTask(new WallpaperListCallback() {
                    @Override
                    public void onStart() {
                        // This applies only to a fresh load with an empty list.
                        if (wallpapers.size() == 0) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResult(String result, String status, String message, ArrayList<Wallpaper> walls) {
                        // Results that arrive after the fragment has been detached are dropped,
                        // since getString and the views need an attached fragment.
                        if (getActivity() != null) {
                            // walls are read only when result is "1" and status is not "-1".
                            // "-1" shows the unauthorized-access message, and any other result
                            // value just refreshes the empty state.
                            if (result.equals("1")) {
                                if (status.equals("-1"))
                                    api.showErrorDialog(getString(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.string.error_unauth_access), message);
                                else {
                                    if (walls.size() != 0) {
                                        // For sortType 0 the first page replaces the cached
                                        // "latest" rows of this type and colours.
                                        if (wallpapers.size() == 0 && sortType == 0)
                                            store.clearCache("latest", "", category, colorFilter);
                                        // Each wallpaper is also stored under "latest", whatever
                                        // the sort type. The offline fallback below re-sorts those
                                        // same rows by views or rate.
                                        for (int i = 0; i < walls.size(); i++)
                                            store.addWallpaper(walls.get(i), "latest");
                                        // Example: page 1 returns items, so the next
                                        // scroll-triggered request asks for page 2.
                                        page++;
                                        wallpapers.addAll(walls);
                                        bindAdapter();
                                    } else {
                                        // An empty page ends paging. wallpaperAdapter is still
                                        // null if the very first page is empty, and the catch
                                        // absorbs that case before the empty message is shown.
                                        endReached = true;
                                        try {
                                            wallpaperAdapter.hideProgressBar();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        updateEmptyState();

                                    }

                                }
                            } else {
                                updateEmptyState();
                            }
                            // The spinner is hidden after every attached result, including errors
                            // and empty pages.
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, params);

                wallpaperListTask.execute();
                return;
            }

            // Offline, the list is replaced by stored "latest" rows, unsorted for type 0, sorted
            // by views for 1 and by rate for 2.
            if (sortType == 0) {
                wallpapers = this.store.getSortedWallpapers("latest", "", category, colorFilter);
            } else if (sortType == 1) {
                wallpapers = this.store.getSortedWallpapers("latest", "views", category, colorFilter);
            } else if (sortType == 2) {
                wallpapers = this.store.getSortedWallpapers("latest", "rate", category, colorFilter);
            }
            // The list is replaced, so bindAdapter builds a new adapter on it.
            scrollLoading = false;

        }

        // Only the stored-data paths reach this point. Both load everything at once, so endReached
        // is set to stop endless scrolling.
        bindAdapter();
        endReached = true;
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * When not scroll-loading, this builds a new adapter over the current list, which is needed
     * after the offline path swaps in a new list object. Otherwise the same list has grown, so a
     * notify is enough.
     */
    public void bindAdapter() {
        if (!scrollLoading) {
            wallpaperAdapter = new WallAdapter(getActivity(), category, wallpapers, new PositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // Ignore clicks that come within a second of the last one
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < 1000) return;
                    lastClickTime = now;
                    // Taps that pass the one-second throttle go to AdManager.showInterAd with the
                    // tapped position.
                    api.showInterAd(position, "");
                }
            });
            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(wallpaperAdapter);
            // Only the first appearance of each item is animated, so scrolling back does not
            // replay the scale-in.
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            wallpaperList.setAdapter(animationAdapter);
            updateEmptyState();
        } else {
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The spinner is hidden, and the list and the empty message are shown in turn depending on
     * whether wallpapers has any entries.
     */
    private void updateEmptyState() {
        this.progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallpaperList.setVisibility(View.GONE);
        } else {
            wallpaperList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

}
