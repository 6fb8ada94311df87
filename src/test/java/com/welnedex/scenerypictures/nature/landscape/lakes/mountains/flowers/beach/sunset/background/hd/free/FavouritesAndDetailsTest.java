/*
 * Drives favourites, the details pager and the premium colour filter through MainActivity against
 * the content server. Each test waits for the first page, taps rows with the helper that sleeps
 * past a list's first second, and checks the result both in the UI and in FavoriteStore by
 * wallpaper id. A tap on a list image puts that list into AppConfig.wallpapers or AppConfig.gifs
 * and starts a details activity whose pos extra indexes that list; the tests use this to tell
 * which item was opened.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ColorItem;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FavouritesAndDetailsTest extends AppTest {
    private MainActivity activity;

    private void startMain() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item means a wallpaper besides the footer, so the first page has
                // arrived.
                return itemCount(activity.findViewById(R.id.rv_wall)) > 1;
            }
        });
        settle();
    }

    private void openFavourites() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_favourites);
        settle();
    }

    /** The page of the favourites pager at this position. */
    private View favouritesPage(int position) {
        // The activity's first fragment holds the favourites pager, and its child fragments are
        // the pages, each carrying its index under pos. Pages the pager has not created are not
        // found, and the method then returns null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("pos") == position) return fragment.getView();
        }
        return null;
    }

    @Test
    public void theHeartOnATileKeepsAFavouriteThatTheFavouritesListOpens() throws Exception {
        startMain();
        View list = activity.findViewById(R.id.rv_wall);
        // In the first page's order, row 1 is wallpaper 24 and row 2 is wallpaper 23; tapping the
        // second heart twice adds the favourite and then removes it.
        clickInRow(list, 1, R.id.button_wall_fav);
        assertTrue(store.isWallpaperFavorite("24"));
        clickInRow(list, 2, R.id.button_wall_fav);
        clickInRow(list, 2, R.id.button_wall_fav);
        assertFalse(store.isWallpaperFavorite("23"));

        openFavourites();
        // ll_fav stays hidden while AppConfig.isDebug is false, as startApp sets it; the GIF test
        // below turns debug on and expects it to show.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fav).getVisibility());
        View favourites = favouritesPage(0).findViewById(R.id.rv_wall);
        assertEquals(1, itemCount(favourites));
        clickInRow(favourites, 0, R.id.my_image_view);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // pos indexes AppConfig.wallpapers, which now holds the favourites list, so index 0 gives
        // back wallpaper 24.
        assertEquals("24", AppConfig.wallpapers.get(details.getIntExtra("pos", -1)).getId());
    }

    @Test
    public void detailsSwipeWithTheHeartFollowingThePageAndSetTheShownWallpaper() throws Exception {
        startMain();
        clickInRow(activity.findViewById(R.id.rv_wall), 1, R.id.my_image_view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The details screen is built from the captured intent, since Robolectric records started
        // activities instead of launching them.
        WallPaperDetailsActivity details = Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.vp_wall_details);
        LikeButton heart = details.findViewById(R.id.button_wall_fav);
        // The pager opens at the tapped row's index, 1.
        assertEquals(1, pager.getCurrentItem());
        heart.performClick();
        assertTrue(store.isWallpaperFavorite("24"));
        // The heart follows the page: page 2 is not a favourite, and going back to page 1 shows it
        // liked again.
        pager.setCurrentItem(2);
        assertFalse(heart.isLiked());
        pager.setCurrentItem(1);
        assertTrue(heart.isLiked());

        shadowOf(details).clickMenuItem(R.id.menu_setwall);
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        // Setting the wallpaper loads the image off the main thread; the wait ends once the shadow
        // manager holds a system bitmap, whose width is then checked against 64.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null;
            }
        });
        assertEquals(64, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void inDebugBuildsTheGifTabListsFavouriteGifs() throws Exception {
        AppConfig.isDebug = true;
        // The GIF favourite is written straight to the store, with id 2 and an image on the
        // content server, before the activity starts.
        store.addItem(new ItemDetails("2", server.url() + "images/orange.gif", "25", "1", "3.0", "", "sunset,sea"));
        startMain();
        openFavourites();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fav).getVisibility());
        // Switching to the GIF tab creates the pager's page at index 1.
        activity.findViewById(R.id.tv_tabs_gif).performClick();
        settle();
        View gifs = favouritesPage(1).findViewById(R.id.rv_wall);
        assertEquals(1, itemCount(gifs));
        clickInRow(gifs, 0, R.id.my_image_view);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIFsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // GIF details index AppConfig.gifs, not AppConfig.wallpapers.
        assertEquals("2", AppConfig.gifs.get(details.getIntExtra("pos", -1)).getId());
    }

    @Test
    public void withPremiumGoReloadsTheListInTheChosenColours() throws Exception {
        // Premium and two colours are set before startMain; position 0 of the colour row, touched
        // below, is colour 5.
        AppConfig.isPremium = true;
        AppConfig.colors = new ArrayList<>();
        AppConfig.colors.add(new ColorItem("5", "#D81B60"));
        AppConfig.colors.add(new ColorItem("3", "#FB8C00"));
        startMain();
        View colors = activity.findViewById(R.id.rv_wall_colors);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_colors).getVisibility());
        touchRow(colors, 0);
        // Go sends the filtered request, and settle lets the new list arrive.
        activity.findViewById(R.id.button_colors_go).performClick();
        settle();
        // the list holds only what the server sent for colour 5: the flower wallpapers
        clickInRow(activity.findViewById(R.id.rv_wall), 0, R.id.my_image_view);
        assertFalse(AppConfig.wallpapers.isEmpty());
        // An exact string match, so every listed wallpaper must carry the same colour list.
        for (Wallpaper wallpaper : AppConfig.wallpapers) assertEquals("5,2", wallpaper.getColors());
    }
}
