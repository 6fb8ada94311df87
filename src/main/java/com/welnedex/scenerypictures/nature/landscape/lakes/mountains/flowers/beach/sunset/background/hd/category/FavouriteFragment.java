/*
 * Shows a pager of favourites with one or two pages, plus a pair of text tabs that stay in step
 * with the pager. onCreateView reads AppConfig.isDebug. When it is false, tabCount drops to 1 and
 * the tab row is hidden, so the adapter reports a single page. Page swipes and tab taps both go
 * through selectTab, which recolours the two tabs, and a tap also moves the pager. The inner
 * adapter reads tabCount from the outer fragment, so the count has to be settled before the
 * adapter is attached.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

public class FavouriteFragment extends androidx.fragment.app.Fragment {
    /**
     * Shared with FavouritePagerAdapter.getCount. It starts at 2 and is lowered to 1 in
     * onCreateView when not in debug.
     */
    private int tabCount = 2;
    private TextView wallTab, gifTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.layout.fragment_favourite, container, false);

        LinearLayout tabLayout = (LinearLayout) view.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.ll_fav);
        // This runs before setAdapter below, so the pager sees the reduced page count from the
        // start and never learns of a second page.
        if (!AppConfig.isDebug) {
            tabCount = 1;
            tabLayout.setVisibility(View.GONE);
        }

        FavouritePagerAdapter pagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());
        final ViewPager viewPager = (ViewPager) view.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.container_fav);
        viewPager.setAdapter(pagerAdapter);
        // With at most two pages, a limit of 3 keeps the off-screen page alive instead of tearing
        // it down on every swipe.
        viewPager.setOffscreenPageLimit(3);

        wallTab = (TextView) view.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.tv_tab_wall);
        gifTab = (TextView) view.findViewById(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.id.tv_tabs_gif);

        // Only onPageSelected matters here: a swipe that lands on a page recolours the matching
        // tab. The scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab is recoloured at once, and then the pager moves. If the page actually changes,
        // onPageSelected calls selectTab again with the same index, which only repeats the same
        // colours.
        wallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
                viewPager.setCurrentItem(0);
            }
        });

        // Same as the wallpaper tab, but for index 1.
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });

        return view;
    }

    /**
     * Position 0 highlights the wallpaper tab, and any other value highlights the gif tab. It
     * calls getActivity for colours, so it must only run while the fragment is attached.
     */
    private void selectTab(int position) {
        if (position == 0) {
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.color.colorAccent));
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.color.white));
            wallTab.setBackgroundResource(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.drawable.bg_tab_fav_selected);
            gifTab.setBackgroundResource(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.drawable.bg_tab_fav_unselected);
        } else {
            gifTab.setTextColor(ContextCompat.getColor(getActivity(), com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.color.colorAccent));
            wallTab.setTextColor(ContextCompat.getColor(getActivity(), com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.color.white));
            gifTab.setBackgroundResource(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.drawable.bg_tab_fav_selected);
            wallTab.setBackgroundResource(com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free.R.drawable.bg_tab_fav_unselected);
        }
    }

    /**
     * This is a non-static inner class, so getCount can read the outer fragment's current
     * tabCount.
     */
    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // Example: position 1 gives GifFavouriteFragment, and position 0 gives
            // WallpaperFavouriteFragment. Any other index also falls back to the wallpaper page,
            // although getCount here is only ever 1 or 2.
            switch (position) {
                case 0:
                    return WallpaperFavouriteFragment.newInstance(position);
                case 1:
                    return GifFavouriteFragment.newInstance(position);
                default:
                    return WallpaperFavouriteFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

}
