/*
 * Shows the shared list AppConfig.wallpapers as full-screen pages, one Picasso-loaded image per
 * page, starting at the caller's position. The pager's current item is the single pointer into
 * that list. The favourite button, the like listener and the set-wallpaper menu all read it
 * through currentWallpaper, and each page change refreshes the button from FavoriteStore. Setting
 * the wallpaper downloads the full image on a background task and reports the outcome in a
 * snackbar.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Swipes through AppConfig.wallpapers from the "pos" extra; the heart and "set as wallpaper"
 * follow the page shown.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {
    private AdManager adManager;
    /**
     * Read on every page change and written on every like or unlike, so the heart shows the stored
     * state rather than a local flag.
     */
    private FavoriteStore favoriteStore;
    private ViewPager viewPager;
    private LikeButton likeButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);
        adManager = new AdManager(this);
        adManager.applyWindowStyle(getWindow());
        favoriteStore = new FavoriteStore(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_wall_details);
        // Cleared so the toolbar shows only its up arrow and menu over the image.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        likeButton = (LikeButton) findViewById(R.id.button_wall_fav);
        viewPager = (ViewPager) findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(new WallPagerAdapter());
        // ViewPager clamps an out-of-range start to the nearest page. The list must still hold at
        // least one wallpaper, because updateLikeState below reads the current item.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        // Called directly because the page listener is added after setCurrentItem, so it never
        // fires for the first page.
        updateLikeState();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateLikeState();
            }
        });
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Stores the whole wallpaper under "fav", while unliking removes by id alone.
                favoriteStore.addWallpaper(currentWallpaper(), "fav");
                adManager.showSnackBar(viewPager, getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                favoriteStore.removeWallpaper(currentWallpaper().getId());
                adManager.showSnackBar(viewPager, getString(R.string.removed_from_fav));
            }
        });
    }

    /**
     * Indexes the shared list by the pager's position. The list must therefore keep its order and
     * size while this screen is open, since the adapter is never told of changes.
     */
    private Wallpaper currentWallpaper() {
        return AppConfig.wallpapers.get(viewPager.getCurrentItem());
    }

    private void updateLikeState() {
        likeButton.setLiked(favoriteStore.isWallpaperFavorite(currentWallpaper().getId()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_setwall:
                // Uses the full image, not the thumbnail. getImageUrl ignores the type, so the
                // address is the images base plus the file name.
                new SetWallpaperTask().execute(adManager.getImageUrl(currentWallpaper().getImage(), currentWallpaper().getType()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the shown image off the main thread and makes it the device wallpaper.
     */
    private class SetWallpaperTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // Picasso's get() blocks until the image arrives, which is why this runs in
                // doInBackground. A failed download and a refused setBitmap both land in the catch
                // and give false.
                Bitmap bitmap = Picasso.get().load(urls[0]).get();
                WallpaperManager.getInstance(WallPaperDetailsActivity.this).setBitmap(bitmap);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Runs on the main thread, so the snackbar can be shown here.
            adManager.showSnackBar(viewPager, getString(done ? R.string.wallpaper_set : R.string.please_try_again));
        }
    }

    private class WallPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh view that Picasso fills once the image loads. Center crop
            // fills the whole page and trims the overflow.
            ImageView imageView = new ImageView(WallPaperDetailsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Wallpaper wallpaper = AppConfig.wallpapers.get(position);
            Picasso.get().load(adManager.getImageUrl(wallpaper.getImage(), wallpaper.getType())).into(imageView);
            container.addView(imageView);
            // The view itself is the page key. That is why isViewFromObject compares by identity
            // and destroyItem casts the key back to a view.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Read from the shared list on every call, so the count matches the indexing used by
            // currentWallpaper.
            return AppConfig.wallpapers.size();
        }
    }
}
