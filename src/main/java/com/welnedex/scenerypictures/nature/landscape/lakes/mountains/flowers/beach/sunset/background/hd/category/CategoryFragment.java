/*
 * Lists the categories vertically and opens the chosen one in a new fragment. onCreateView picks
 * where the list comes from. With a network, a ColorListTask runs and its callback appends to
 * categoryItems and calls setupAdapter. Without one, the stored copy from favoriteStore is used.
 * Row taps go first to adManager.showInterAd, and the ItemClickListener given to AdManager
 * resolves the row to an entry of categoryItems and adds a WallpaperCategoryFragment to the back
 * stack. categoryItems is shared by the task callback, that listener and setupAdapter.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.adapters.CategoryAdapter;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ColorListCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ItemClickListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.CategoryItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.MainActivity;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.ColorListTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.RecyclerItemClickHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Lists the wallpaper categories. When adManager reports a network it loads them with a
 * ColorListTask; otherwise it reads the copy kept in FavoriteStore. Tapping a category opens a
 * WallpaperCategoryFragment for it.
 */
public class CategoryFragment extends Fragment {
    private FavoriteStore favoriteStore;
    private AdManager adManager;
    private CategoryAdapter adapter;
    private PreferenceHelper prefs;
    private TextView emptyText;
    private CircularProgressBar progressBar;
    private RecyclerView categoryRecycler;
    /**
     * Backing list for the adapter, set on each onCreateView. It starts empty and the task
     * callback fills it, or it is replaced by whatever favoriteStore returns, which may be null.
     */
    private ArrayList<CategoryItem> categoryItems;

    /**
     * Makes exactly one of the empty message and the list visible. It needs categoryItems to be
     * non-null and the views to be bound in onCreateView.
     */
    private void updateEmptyState() {
        if (categoryItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            categoryRecycler.setVisibility(View.GONE);
        } else {
            categoryRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by id that returns 0 when nothing matches, so an unknown id resolves to the
     * first category. cid must be non-null because equals is called on it.
     */
    private int indexOfCategory(String cid) {
        for (int i = 0; i < categoryItems.size(); i++) {
            if (cid.equals(categoryItems.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String type) {
                // The adapter position is turned into an index of categoryItems by matching ids
                // rather than being used directly. For example, if the adapter reports id "c7" at
                // pos 2 and "c7" sits at index 4 of categoryItems, position becomes 4.
                int position = indexOfCategory(adapter.getCategoryId(pos));

                WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
                Bundle bundle = new Bundle();
                // The new fragment receives the category under "cid" and "cname", and "from" is
                // passed empty.
                bundle.putString("cid", categoryItems.get(position).getId());
                bundle.putString("cname", categoryItems.get(position).getName());
                bundle.putString("from", "");
                fragment.setArguments(bundle);

                // The fragment hidden is the one at the index equal to the back-stack depth, so
                // with an empty back stack it is the fragment at index 0.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Skipped when the looked-up entry is null, so hide() never receives null.
                if (getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()) != null) {
                    fragmentTransaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                }

                // The category name is used both as the fragment tag and as the back-stack entry
                // name.
                fragmentTransaction.add(R.id.frame_layout, fragment, categoryItems.get(position).getName());
                fragmentTransaction.addToBackStack(categoryItems.get(position).getName());
                fragmentTransaction.commit();

                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categoryItems.get(position).getName());
            }
        };

        // The helpers are built from getActivity(), so the fragment must be attached here.
        // adManager gets the click listener above and is initialized before the request and any ad
        // call.
        prefs = new PreferenceHelper(getActivity());
        favoriteStore = new FavoriteStore(getActivity());
        adManager = new AdManager(getActivity(), itemClickListener);
        adManager.initialize();

        // Starts empty so the online callback can append to it and updateEmptyState can read its
        // size.
        categoryItems = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyText = view.findViewById(R.id.tv_empty_cat);
        categoryRecycler = view.findViewById(R.id.rv_cat);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        categoryRecycler.setLayoutManager(manager);

        // The source is chosen once per view creation, and the network check decides between the
        // remote task and the stored copy.
        if (adManager.isNetworkAvailable()) {
            // onStart shows the progress bar and onResult hides it, so the bar spans the whole
            // request.
            ColorListTask categoryTask = new ColorListTask(getActivity(), new ColorListCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String result, String status, String message, ArrayList<CategoryItem> items) {
                    // The result is dropped when getActivity() returns null, since every branch below uses
                    // getActivity() or the views.
                    if (getActivity() != null) {
                        // Items are added only when result is "1" and status is not "-1". On a
                        // failed status the empty text is shown. On an unauthorised reply the
                        // dialog appears and visibility is left untouched. The progress bar is
                        // hidden in all three cases.
                        if (result.equals("1")) {
                            // "-1" marks a request that was not authorised
                            if (!status.equals("-1")) {
                                categoryItems.addAll(items);
                                setupAdapter();
                            } else {
                                adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, adManager.getApiRequest("get_category", 0, "", prefs.getOrientation(), "", "", "", "", "", "", "", "", "", ""));
            // Results arrive later through onResult, so the list is filled after onCreateView has
            // returned.
            categoryTask.execute();
        } else {
            // Offline, the stored list replaces the empty one, and a null result skips
            // setupAdapter.
            categoryItems = favoriteStore.getCategories();

            if (categoryItems != null) {
                setupAdapter();
            }

            // No task runs offline, so the bar is hidden here directly.
            progressBar.setVisibility(View.GONE);
        }

        // Row taps are routed through adManager.showInterAd with the row position instead of
        // opening the category directly.
        categoryRecycler.addOnItemTouchListener(new RecyclerItemClickHelper(getActivity(), new RecyclerItemClickHelper.ColorClickCallback() {
            @Override
            public void onItemClick(View v, int pos) {
                adManager.showInterAd(pos, "");
            }
        }));
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds a new adapter over categoryItems on each call and wraps it in a scale-in animation.
     * The animation plays only on an item's first appearance and lasts 500 ms with a 0.9
     * overshoot. It then refreshes the empty state, so it must run after categoryItems is filled.
     */
    public void setupAdapter() {
        adapter = new CategoryAdapter(getActivity(), categoryItems);
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        categoryRecycler.setAdapter(animationAdapter);

        updateEmptyState();
    }
}
