/*
 * Checks MainActivity's wallpaper grid against the test server: the first page of latest, the
 * most-viewed and most-rated orders, the stored list read from the device, the wallpaper-type
 * switch with its column count, and paging to the end. A test starts MainActivity, then switches
 * lists with menu items, each time waiting until the grid holds more than one row. The list
 * actually shown is read back by tapping its first row and copying AppConfig.wallpapers, the list
 * the app hands the details screen, so shownList only works once a list has loaded.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class WallpaperListsTest extends AppTest {
    /**
     * Set by startMain; every helper reads it, so each test must call startMain first.
     */
    private MainActivity activity;

    private View list() {
        return activity.findViewById(R.id.rv_wall);
    }

    private void startMain() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForList();
    }

    private void waitForList() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // list() is null until the layout exists, and itemCount includes the footer row
                // (26 rows for 25 wallpapers below), so more than one row means at least one
                // wallpaper has arrived.
                return list() != null && itemCount(list()) > 1;
            }
        });
        settle();
    }

    private void select(int menuItem) throws Exception {
        shadowOf(activity).clickMenuItem(menuItem);
        // Runs the work the menu action posted to the main looper before the wait starts polling
        // the grid.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitForList();
    }

    /** The list shown, as the app hands it to the details screen on a tap. */
    private ArrayList<Wallpaper> shownList() throws Exception {
        // The tap on row 0 is what makes the app publish the shown list to AppConfig.wallpapers.
        clickInRow(list(), 0, R.id.my_image_view);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A copy, so that switching lists later does not change what a test already read.
        return new ArrayList<>(AppConfig.wallpapers);
    }

    @Test
    public void startShowsTheFirstPageOfLatestWallpapers() throws Exception {
        startMain();
        ArrayList<String> shown = ids(shownList());
        // the server's first page of latest: its six newest; the grid then pages on to fill the screen
        assertEquals(Arrays.asList("25", "24", "23", "22", "21", "20"), shown.subList(0, 6));
        assertEquals("Latest", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_colors).getVisibility());
    }

    @Test
    public void mostViewedAndMostRatedFollowTheServersCountsAndStoredReadsTheDevice() throws Exception {
        startMain();
        select(R.id.menu_most_viewed);
        ArrayList<Wallpaper> viewed = shownList();
        for (int i = 1; i < viewed.size(); i++) {
            // Views arrive as strings; each must be at least the next one's, so the order is
            // non-increasing, and a non-numeric value throws.
            assertTrue(Integer.parseInt(viewed.get(i - 1).getViews()) >= Integer.parseInt(viewed.get(i).getViews()));
        }
        select(R.id.menu_most_rated);
        ArrayList<Wallpaper> rated = shownList();
        for (int i = 1; i < rated.size(); i++) {
            assertTrue(Float.parseFloat(rated.get(i - 1).getAverageRate()) >= Float.parseFloat(rated.get(i).getAverageRate()));
        }
        // Makes sure the second menu item really changed the list, which the two order checks
        // alone would not show.
        assertFalse(ids(viewed).equals(ids(rated)));
        // stored: what the earlier lists cached, read from the device alone
        int cached = store.getSortedWallpapers("latest", "", "", "").size();
        select(R.id.menu_stored);
        // Stored shows at most 30 wallpapers plus the footer row: 40 cached gives 31 rows, 12
        // cached gives 13.
        assertEquals(Math.min(cached, 30) + 1, itemCount(list()));
    }

    @Test
    public void theChosenWallpaperTypeIsWhatListsRequestAndHowGridsAreLaidOut() throws Exception {
        startMain();
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) list()).getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.menu_wallpaper_type);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 in the type dialog selects landscape, which the assertions below expect as two
        // columns and only Landscape wallpapers.
        shadowOf(dialog).clickOnItem(1);
        waitForList();
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) list()).getLayoutManager()).getSpanCount());
        for (Wallpaper wallpaper : shownList()) assertEquals("Landscape", wallpaper.getType());
    }

    @Test
    public void scrollingToTheEndPagesOnUntilAnEmptyPageEndsTheList() throws Exception {
        startMain();
        RecyclerView recycler = (RecyclerView) list();
        int count = 0;
        // Scrolling to the last row asks for the next page; the loop stops once a settle adds no
        // rows, for example 6, 12, 18, 24, 26, 26.
        while (count != itemCount(recycler)) {
            count = itemCount(recycler);
            recycler.scrollToPosition(count - 1);
            settle();
        }
        // all 25 wallpapers and the footer, whose spinner the empty last page hid
        assertEquals(26, count);
        // Position 25 is the footer row; it is scrolled into view first because findViewByPosition
        // gives null for a row that is not laid out.
        recycler.scrollToPosition(25);
        settle();
        View footer = recycler.getLayoutManager().findViewByPosition(25);
        assertEquals(View.GONE, footer.findViewById(R.id.progressBar).getVisibility());
    }
}
