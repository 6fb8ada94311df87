/*
 * Shows the GIFs saved as favourites in a three-column grid, read once from favoriteStore when the
 * view is created. Grid taps go to adManager.showInterAd. The ItemClickListener given to AdManager
 * maps the tapped position to an index in gifs, copies gifs into the shared AppConfig.gifs and
 * starts GIFsDetailsActivity at that index. The wallpaper layout is reused with its colour filter
 * and progress bar hidden. A floating button appears after scrolling down and returns the grid to
 * the top.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.WallpaperAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.PositionClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.GIFsDetailsActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class GifFavouriteFragment extends Fragment {
    private FavoriteStore favoriteStore;
    private AdManager adManager;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private TextView emptyText;
    private FloatingActionButton fab;
    /**
     * Local copy of the stored favourites, read by the adapter, the empty check and the detail
     * launch.
     */
    private ArrayList<ItemDetails> gifs;

    /**
     * Makes exactly one of the empty message and the grid visible, depending on whether gifs has
     * entries.
     */
    private void updateEmptyState() {
        if (gifs.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index in gifs of the GIF with this id, or 0 when none matches, so an unknown id
     * opens the first GIF. cid must be non-null.
     */
    private int indexOfItem(String cid) {
        for (int i = 0; i < gifs.size(); i++) {
            if (cid.equals(gifs.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Stores the given position under "pos" in the fragment's arguments.
     */
    static GifFavouriteFragment newInstance(int position) {
        GifFavouriteFragment f = new GifFavouriteFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        final ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // The adapter position is mapped to gifs through the id. For example, if pos 3
                // holds id "g9" and "g9" is at index 3 of gifs, position is 3.
                int position = indexOfItem(adapter.getWallpaperId(pos));

                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", position);

                // AppConfig.gifs is a shared static list. It is refilled with exactly this
                // fragment's GIFs before the activity starts, so "pos" indexes into that list.
                AppConfig.gifs.clear();
                AppConfig.gifs.addAll(gifs);
                startActivity(intent);
            }
        };

        favoriteStore = new FavoriteStore(getActivity());
        adManager = new AdManager(getActivity(), itemClickListener);

        gifs = new ArrayList<>();
        // The stored GIFs are copied once, so changes to the store show only when the view is
        // created again.
        gifs.addAll(favoriteStore.getGifs());

        RelativeLayout colorsLayout = view.findViewById(R.id.layout_colors);
        // The colour filter and the progress bar of the shared layout are hidden because nothing
        // here loads in the background.
        colorsLayout.setVisibility(View.GONE);
        ProgressBar progressBar = view.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        // The grid always has three columns, and setHasFixedSize tells the RecyclerView that item
        // changes do not alter its own size.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Grid taps go to adManager.showInterAd with the position.
        adapter = new WallpaperAdapter(getActivity(), gifs, new PositionClickListener() {
            @Override
            public void onPositionClick(int pos) {
                adManager.showInterAd(pos, "");
            }
        });

        // Items scale in with a 0.9 overshoot over 500 ms, and only on their first appearance.
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(animationAdapter);

        updateEmptyState();

        // With three columns, a first visible index of 7 means the third row is at the top. The
        // button appears once about two full rows have scrolled past.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // Each scroll event calls exactly one of fab.show() and fab.hide(), switching at a value
                // of 6 from gridLayoutManager.findFirstVisibleItemPosition().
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
                // Scrolls smoothly back to the first item.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        setHasOptionsMenu(true);
        return view;
    }
}
