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

import androidx.fragment.app.d;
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

/**
 * Shows the favourite GIFs from FavoriteStore in a 3-column grid. It makes no network request, so
 * the progress bar and the colour layout are hidden from the start.
 */
public class GifFavouriteFragment extends d {
    private FavoriteStore favoriteStore;
    private AdManager adManager;
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private TextView emptyText;
    private FloatingActionButton fab;
    private ArrayList<ItemDetails> gifs;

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
     * Returns 0 when no id matches, so the first GIF is opened. cid must be non-null.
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
        f.g(args);
        return f;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        final ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // Maps the adapter position to an index in gifs through the id.
                int position = indexOfItem(adapter.getWallpaperId(pos));

                Intent intent = new Intent(p(), GIFsDetailsActivity.class);
                intent.putExtra("pos", position);

                // AppConfig.categories is a shared static list. It is refilled with exactly this
                // fragment's GIFs before the activity starts, so "pos" indexes into that list.
                AppConfig.categories.clear();
                AppConfig.categories.addAll(gifs);
                a(intent);
            }
        };

        favoriteStore = new FavoriteStore(p());
        adManager = new AdManager(p(), itemClickListener);

        gifs = new ArrayList<>();
        // The stored GIFs are copied into this fragment's own list. getGifs() must not return
        // null, or addAll throws.
        gifs.addAll(favoriteStore.getGifs());

        RelativeLayout colorsLayout = view.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);
        ProgressBar progressBar = view.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(p(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Grid taps go to adManager.openGifItem with the position.
        adapter = new WallpaperAdapter(p(), gifs, new PositionClickListener() {
            @Override
            public void onPositionClick(int pos) {
                adManager.openGifItem(pos, "");
            }
        });

        b.a.a.a.a_2 adAdapter2 = new b.a.a.a.b_2(adapter);
        adAdapter2.a(true);
        adAdapter2.d(500);
        adAdapter2.a(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(adAdapter2);

        updateEmptyState();

        recyclerView.a(new RecyclerView.n() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                int firstVisibleItem = gridLayoutManager.o();
                // Each scroll event calls exactly one of fab.b() and fab.c(), switching at a value
                // of 6 from gridLayoutManager.o().
                if (firstVisibleItem > 6) {
                    fab.b();
                } else {
                    fab.c();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.c(0);
            }
        });
        c(true);
        return view;
    }
}
