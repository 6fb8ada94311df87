/*
 * Shows favourite wallpapers from favoriteStore in a grid whose column count follows the saved
 * orientation, with an optional colour filter. loadWallpapers appends the filtered stored list,
 * creates the adapter on its first call and only notifies it afterwards. The colour Go button
 * clears the list and reloads with the chosen colours. Grid taps pass a one-second debounce and go
 * to adManager.showInterAd. The ItemClickListener given to AdManager then copies wallpapers into
 * AppConfig.wallpapers and opens WallPaperDetailsActivity at the tapped wallpaper's index.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.ColorAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.WallAdapter2;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.WallPaperDetailsActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.RecyclerItemClickHelper;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class WallpaperFavouriteFragment extends Fragment {
    private FavoriteStore favoriteStore;
    private AdManager adManager;
    private WallAdapter2 adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TextView emptyText;
    private FloatingActionButton fab;
    /**
     * Filtered favourites shown in the grid. loadWallpapers appends to it and the item listener
     * copies it out.
     */
    private ArrayList<Wallpaper> wallpapers;
    private RecyclerView colorRecycler;
    private RelativeLayout colorsLayout;
    private Button colorsGoButton;
    private ColorAdapter colorAdapter;
    /**
     * Selected colours passed to each favoriteStore query, starting empty.
     */
    private String selectedColors = "";
    private String orientation;
    /**
     * Time of the last accepted grid tap. It starts at creation time, so a tap within a second of
     * the fragment being built is ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Makes exactly one of the empty message and the grid visible, depending on whether wallpapers
     * has entries.
     */
    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to wallpapers, so callers must clear the list first or entries are duplicated. The
     * first call builds and wraps the adapter; later calls reuse it and call adapter.notifyDataSetChanged().
     */
    private void loadWallpapers() {
        // Queries the store with "fav", an empty second argument, the saved orientation and the
        // current colour selection.
        wallpapers.addAll(favoriteStore.getWallpapers("fav", "", orientation, selectedColors));

        if (adapter == null) {
            adapter = new WallAdapter2(getActivity(), orientation, wallpapers, new PositionClickListener() {
                @Override
                public void onPositionClick(int pos) {
                    // ignore clicks coming within a second of the previous one
                    long clickTime = System.currentTimeMillis();
                    // For example, if the last accepted tap was at 10000 ms, a tap at 10400 ms
                    // gives 400 < 1000 and is dropped. A tap at 11200 ms passes and becomes the
                    // new lastClickTime.
                    if (clickTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = clickTime;
                    adManager.showInterAd(pos, "");
                }
            });
            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
            recyclerView.setAdapter(animationAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Returns the index in wallpapers of the wallpaper with this id, or 0 when none matches, so an
     * unknown id opens the first one. cid must be non-null.
     */
    private int indexOfWallpaper(String cid) {
        for (int i = 0; i < wallpapers.size(); i++) {
            if (cid.equals(wallpapers.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stores the given position under "pos" in the fragment's arguments.
     */
    static WallpaperFavouriteFragment newInstance(int position) {
        WallpaperFavouriteFragment f = new WallpaperFavouriteFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // Orientation is read once per view creation and sets both the span count and the
        // adapter's layout.
        orientation = new PreferenceHelper(getActivity()).getOrientation();

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Landscape gives two columns and any other value gives three, and orientation must be
        // non-null for equals.
        if (orientation.equals(getString(R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }

        // The Go listener reads this field when it is clicked, so it always works on whichever
        // list is assigned at that time.
        wallpapers = new ArrayList<>();
        colorsLayout = view.findViewById(R.id.layout_colors);

        // The colour filter is built only when premium is on and AppConfig.colors is non-empty.
        // Otherwise the layout is hidden and selectedColors stays "" for every load.
        if (AppConfig.isPremium && AppConfig.colors.size() > 0) {
            colorRecycler = view.findViewById(R.id.rv_wall_colors);
            colorRecycler.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            colorRecycler.setLayoutManager(manager);
            colorRecycler.setNestedScrollingEnabled(false);
            colorsGoButton = view.findViewById(R.id.button_colors_go);
            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the current selection, then empties the list and notifies the adapter
                    // before reloading, so the reload does not append to the previous results.
                    selectedColors = colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    loadWallpapers();
                }
            });

            colorRecycler.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(), new RecyclerItemClickHelper.ColorClickCallback() {
                @Override
                public void onItemClick(View v, int pos) {
                    // Tapping a colour only toggles its selection, and filtering waits for the Go
                    // button.
                    colorAdapter.toggleColor(pos);
                }
            }));
            // The colour adapter is backed by the shared AppConfig.colors list.
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.colors);
            colorRecycler.setAdapter(colorAdapter);
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        final ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // The adapter position is mapped to wallpapers through the id. For example, if pos
                // 5 holds id "w2" and "w2" is at index 5 of wallpapers, position is 5.
                int position = indexOfWallpaper(adapter.getWallpaperId(pos));

                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);

                // The shared static list is replaced with this fragment's current wallpapers, so
                // the "pos" extra points into the same order.
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallpapers);
                startActivity(intent);
            }
        };

        favoriteStore = new FavoriteStore(getActivity());
        adManager = new AdManager(getActivity(), itemClickListener);
        // initialize() runs here, before loadWallpapers builds the grid and its tap handler.
        adManager.initialize();

        wallpapers = new ArrayList<>();
        ProgressBar progressBar = view.findViewById(R.id.pb_wall);
        // The progress bar is hidden because favourites come from the store synchronously.
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The first load runs with no colour selected, since selectedColors is still empty.
        loadWallpapers();

        // The threshold depends on the span count. With three columns an index of 7 is the third
        // row, and with two columns it is the fourth row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event calls exactly one of fab.show() and fab.hide(), switching at a value
                // of 6 from gridLayoutManager.findFirstVisibleItemPosition().
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly back to the first wallpaper.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        setHasOptionsMenu(true);
        return view;
    }
}
