/*
 * Shows one category's wallpapers in a paged grid. Pages come from WallpaperListTask when the
 * network is up, and from the FavoriteStore "catlist" cache when it is not. onCreateView reads the
 * orientation and the "cid" argument, then builds the grid, the optional color filter row and the
 * scroll listeners, and finally calls loadWallpapers. loadWallpapers and setupAdapter share the
 * wallpapers list, pageNumber, isAppending and allLoaded: isAppending decides whether setupAdapter
 * builds a new adapter or only refreshes the current one. Later loads come from two places: the
 * endless scroll listener appends the next page, and the color Go button restarts paging with a
 * new filter.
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
import android.widget.ProgressBar;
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
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.WallPaperDetailsActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.WallpaperListTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.EndlessScrollListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.RecyclerItemClickHelper;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class WallpaperCategoryFragment extends androidx.fragment.app.Fragment {

    /**
     * Two columns for landscape, three otherwise; the span lookup also reads its span count so the
     * progress row fills a whole row.
     */
    private GridLayoutManager gridLayoutManager;

    private ProgressBar progressBar;

    /**
     * Set once an empty page arrives or the offline cache is shown; while true, onLoadMore only
     * hides the adapter's progress row. The Go button clears it.
     */
    private Boolean allLoaded = false;

    private RecyclerView wallRecycler;
    private FloatingActionButton fab;

    private ArrayList<Wallpaper> wallpapers;
    private WallAdapter wallAdapter;

    /**
     * False makes setupAdapter build a fresh adapter, true makes it only call
     * notifyDataSetChanged. The scroll listener sets it true; the offline path and a color reset
     * set it false.
     */
    private Boolean isAppending = false;

    /**
     * Next page to request; it starts at 1 and rises only after a non-empty page. For example,
     * after pages 1 and 2 arrive it is 3.
     */
    private int pageNumber = 1;

    private AdManager networkClient;

    private String orientation;
    private String categoryId;
    private TextView emptyText;

    private Button colorsGoButton;
    private ColorAdapter colorAdapter;
    /**
     * An empty string means no color filter; the same value goes into the request and into the
     * cache keys.
     */
    private String colorFilter = "";

    private FavoriteStore database;
    /**
     * Starts at the time the fragment is constructed, so a tap within one second of that is
     * ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Online, sends the request for pageNumber with the current orientation, categoryId and
     * colorFilter, and the callback then updates the list. Offline, it replaces the whole list
     * with the cached rows for the same keys.
     */
    private void loadWallpapers() {
        if (networkClient.isNetworkAvailable()) {
            WallpaperListTask wallListTask = new WallpaperListTask(new WallpaperListCallback() {
                @Override
                public void onStart() {
                    // The full-screen spinner appears only while nothing is shown yet; later pages
                    // rely on the adapter's progress position.
                    if (wallpapers.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(String result, String status, String message, ArrayList<Wallpaper> itemList) {
                    // The response may arrive after the fragment is detached, and getString needs
                    // an attached context, so nothing is touched then.
                    if (getActivity() != null) {
                        // Only result "1" counts as an answer. Inside it, status "-1" shows the
                        // unauthorized-access dialog with the message, and any other result value
                        // falls through to updateEmptyState.
                        if (result.equals("1")) {
                            if (status.equals("-1")) {
                                networkClient.showErrorDialog(getString(R.string.error_unauth_access), message);
                            } else {
                                if (itemList.size() != 0) {
                                    // The list is empty only for the first page or after a color
                                    // reset, so only then are the category's cached rows replaced;
                                    // later pages add to them.
                                    if (wallpapers.size() == 0)
                                        database.clearCache("catlist", categoryId, orientation, colorFilter);
                                    for (int i = 0; i < itemList.size(); i++) {
                                        database.addWallpaper(itemList.get(i), "catlist");
                                    }

                                    // Because pageNumber rises only here, a failed or unauthorized
                                    // request asks for the same page again next time.
                                    pageNumber = pageNumber + 1;
                                    wallpapers.addAll(itemList);
                                    setupAdapter();
                                } else {
                                    // An empty page marks the end of the category, which stops
                                    // further requests from onLoadMore.
                                    allLoaded = true;

                                    // If the very first page is empty, setupAdapter never ran and
                                    // wallAdapter is still null; that exception is caught and
                                    // printed here.
                                    try {
                                        wallAdapter.hideProgressBar();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    updateEmptyState();
                                }
                            }
                        } else updateEmptyState();

                        // Runs for every answer from an attached fragment, including the error
                        // dialog and empty cases.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, networkClient.getApiRequest("get_wallpaper", pageNumber, "", orientation, categoryId,
                    "", "", "", "", "", "", "", colorFilter, ""));
            // The request is built when loadWallpapers runs, so the task fetches the pageNumber
            // current at that moment.
            wallListTask.execute();
        } else {
            // Offline: show the cached wallpapers of this category
            wallpapers = database.getWallpapers("catlist", categoryId, orientation, colorFilter);
            // The list is replaced, so setupAdapter builds a new adapter on it.
            isAppending = false;
            setupAdapter();
            // The cache is not paged, so all further scroll loads are stopped.
            allLoaded = true;

            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows either the empty text or the grid, depending on whether wallpapers holds any item. It
     * runs after an empty last page, after a non-"1" result, and after each fresh adapter.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);

        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        } else {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_by_cat, container, false);

        PreferenceHelper preferenceHelper = new PreferenceHelper(getActivity());
        orientation = preferenceHelper.getOrientation();

        // Built with three columns, then set to two when the saved orientation equals the
        // landscape string.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        if (orientation.equals(getString(R.string.landscape)))
            gridLayoutManager.setSpanCount(2);
        else
            gridLayoutManager.setSpanCount(3);

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String code) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", pos);

                // The intent carries only the position. The list itself goes through the shared
                // AppConfig.wallpapers, which is cleared first so no entries from an earlier
                // screen remain.
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallpapers);

                startActivity(intent);
            }
        };

        database = new FavoriteStore(getActivity());
        // Provides the network check, request building, error dialog and interstitial ads used
        // below, and receives itemClickListener.
        networkClient = new AdManager(getActivity(), itemClickListener);
        networkClient.initialize();
        // The database must be open before loadWallpapers, which may clear, add or read cached
        // rows.
        database.openDatabase();

        Bundle extras = getArguments();
        // The fragment needs an arguments bundle with "cid"; without a bundle this line throws.
        categoryId = extras.getString("cid");

        // It must exist before loadWallpapers, whose onStart and offline branch use it.
        wallpapers = new ArrayList<>();

        final RelativeLayout colorsLayout = (RelativeLayout) view.findViewById(R.id.layout_colors);

        // The color row needs both isPremium and a non-empty AppConfig.colors; otherwise it is hidden
        // and colorFilter is never changed.
        if (AppConfig.isPremium && AppConfig.colors.size() > 0) {
            RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_wall_colors);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rv.setNestedScrollingEnabled(false);
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.colors);
            rv.setAdapter(colorAdapter);

            colorsGoButton = (Button) view.findViewById(R.id.button_colors_go);
            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applying colors restarts from page 1 with an empty list. That makes the first
                    // page replace the cached rows again and makes setupAdapter build a new adapter.
                    colorFilter = colorAdapter.getSelectedColors();

                    wallpapers.clear();

                    // Notifying at once empties the grid on screen while the filtered first page
                    // loads.
                    if (wallAdapter != null) wallAdapter.notifyDataSetChanged();

                    pageNumber = 1;
                    isAppending = false;
                    allLoaded = false;

                    loadWallpapers();
                }
            });

            rv.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(), new RecyclerItemClickHelper.ColorClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap only toggles a color in the adapter; the filter is applied when Go is
                    // pressed.
                    colorAdapter.toggleColor(position);
                }
            }));

        } else colorsLayout.setVisibility(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.pb_wallcat);
        emptyText = (TextView) view.findViewById(R.id.tv_empty_wallcat);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        wallRecycler = (RecyclerView) view.findViewById(R.id.rv_wall_by_cat);
        wallRecycler.setHasFixedSize(true);
        // The progress position spans all 2 or 3 columns, and every wallpaper takes one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wallAdapter.isProgressPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        wallRecycler.setLayoutManager(gridLayoutManager);
        // The page and count passed in are ignored; pageNumber, kept by this fragment, decides
        // what is fetched.
        wallRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    // Posting with no delay runs the load after the current scroll callback
                    // returns, not inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Setting this before the load makes the next page refresh the
                            // existing adapter instead of replacing it.
                            isAppending = true;
                            loadWallpapers();
                        }
                    }, 0L);
                } else wallAdapter.hideProgressBar();
            }
        });

        wallRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button appears once the first visible item is at position 7 or later, and
                // hides again nearer the top.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6)
                    fab.show();
                else
                    fab.hide();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallRecycler.smoothScrollToPosition(0);
            }
        });

        // The first load runs with pageNumber 1, isAppending false and no color filter.
        loadWallpapers();

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * A new adapter wrapped in a scale-in animation is set on the grid only when not appending.
     * Otherwise the current adapter is told the data changed.
     */
    public void setupAdapter() {
        if (!isAppending) {
            wallAdapter = new WallAdapter(getActivity(), orientation, wallpapers, new PositionClickListener() {
                @Override
                public void onPositionClick(int pos) {
                    /** Preventing multiple clicks, using threshold of 1 second */
                    long now = System.currentTimeMillis();
                    // Taps less than 1000 ms apart are dropped: one 800 ms after the last accepted
                    // tap is ignored, one after 1500 ms passes.
                    if (now - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = now;

                    // Clicks go to AdManager with the position rather than straight to the details
                    // screen.
                    networkClient.showInterAd(pos, "");
                }
            });

            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(wallAdapter);
            // With first-only set, each item animates only the first time it appears, not when it
            // scrolls back into view.
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            wallRecycler.setAdapter(animationAdapter);
            // Only the fresh-adapter path checks for an empty list, because appended pages are
            // never empty.
            updateEmptyState();
        } else wallAdapter.notifyDataSetChanged();
    }
}
