/*
 * Covers the category screen and the offline cache through MainActivity. Tests open lists from the
 * options menu and wait for the server's pages, then compare what the screen shows with what
 * FavoriteStore cached under each list's key. The offline tests depend on order: online visits
 * must run first so the store holds rows, then goOffline and a new MainActivity read those rows
 * back. The last test swaps AppConfig.apiUrl to a local server that always answers with an error,
 * and later leaves it pointing there after that server has stopped.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category.WallpaperCategoryFragment;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class CategoriesAndOfflineTest extends AppTest {
    /**
     * The activity started most recently; startMain replaces it, and the helpers below read from
     * it.
     */
    private MainActivity activity;

    private MainActivity startMain() throws Exception {
        // setup() takes the activity through create, start and resume, which sends its first list
        // request; settle lets the answer arrive.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private void openCategories() throws Exception {
        // Chosen through the menu as a user would; the wait ends only when the category list holds
        // exactly the four categories that the server returns.
        shadowOf(activity).clickMenuItem(R.id.menu_categories);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.rv_cat) != null && itemCount(activity.findViewById(R.id.rv_cat)) == 4;
            }
        });
        settle();
    }

    private Fragment categoryList() {
        // The fragment is found by the category name used as its tag, so this returns null until
        // Mountains has been opened.
        return activity.getSupportFragmentManager().findFragmentByTag("Mountains");
    }

    private void openMountains() throws Exception {
        // Position 1 is Mountains, second in the server's order: Lakes, Mountains, Flowers, Beach.
        touchRow(activity.findViewById(R.id.rv_cat), 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one item means at least one wallpaper besides the footer row.
                return categoryList() != null && categoryList().getView() != null
                        && itemCount(categoryList().getView().findViewById(R.id.rv_wall_by_cat)) > 1;
            }
        });
        settle();
    }

    @Test
    public void categoriesListTheServersCountsAndATapOpensThatCategorysWallpapers() throws Exception {
        startMain();
        openCategories();
        assertEquals(Arrays.asList("Lakes", "Mountains", "Flowers", "Beach"), texts(activity.findViewById(R.id.rv_cat), R.id.tv_cat_title));
        // The count line of the second row, Mountains, shows the server's count of six.
        assertEquals("Items (6)", texts(activity.findViewById(R.id.rv_cat), R.id.tv_cat_number).get(1));

        openMountains();
        assertTrue(categoryList() instanceof WallpaperCategoryFragment);
        assertEquals("Mountains", activity.getSupportActionBar().getTitle());
        // six mountain wallpapers and the footer; each page was cached for offline use
        assertEquals(7, itemCount(categoryList().getView().findViewById(R.id.rv_wall_by_cat)));
        // Cached rows are keyed by the list type catlist and the category id 2; every one must
        // belong to Mountains, and there must be exactly the six shown.
        for (Wallpaper wallpaper : store.getWallpapers("catlist", "2", "", "")) assertEquals("Mountains", wallpaper.getCategory());
        assertEquals(6, store.getWallpapers("catlist", "2", "", "").size());
    }

    /** The ids of the wallpapers listed, as the app hands them to the details screen on a tap. */
    private ArrayList<String> shownIds() throws Exception {
        // A tap on the first image hands the whole shown list to AppConfig.wallpapers, so the ids
        // cover the adapter's contents and not only the rows on screen.
        clickInRow(activity.findViewById(R.id.rv_wall), 0, R.id.my_image_view);
        return ids(AppConfig.wallpapers);
    }

    @Test
    public void offlineTheListsShowWhatEarlierOnlinePagesCached() throws Exception {
        startMain();
        ArrayList<String> latestOnline = shownIds();
        // the other lists store again some of the rows that Latest stored
        shadowOf(activity).clickMenuItem(R.id.menu_most_viewed);
        settle();
        shadowOf(activity).clickMenuItem(R.id.menu_most_rated);
        settle();
        openCategories();
        openMountains();
        // Counted after every online visit, because the later lists can add to what the latest
        // query returns; at least one page of six must be there.
        int latest = store.getSortedWallpapers("latest", "", "", "").size();
        assertTrue(latest >= 6);

        goOffline();
        startMain();
        // Offline, the new activity lists every cached latest row plus the footer.
        assertEquals(latest + 1, itemCount(activity.findViewById(R.id.rv_wall)));
        // The prefix check shows that the rows seen online come first, in the same order.
        assertEquals(latestOnline, shownIds().subList(0, latestOnline.size()));
        openCategories();
        openMountains();
        // The category page is rebuilt from the cache too, with the same seven rows as online.
        assertEquals(7, itemCount(categoryList().getView().findViewById(R.id.rv_wall_by_cat)));
    }

    @Test
    public void aScrollLoadThatFindsTheNetworkGoneListsTheCachedRows() throws Exception {
        startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_most_viewed);
        settle();
        RecyclerView recycler = activity.findViewById(R.id.rv_wall);
        // Scrolling to the last row makes the list ask for the next page.
        recycler.scrollToPosition(itemCount(recycler) - 1);
        settle();
        // This count includes the footer.
        int shown = itemCount(recycler);
        // Latest stored rows that Most viewed has not shown
        int cached = store.getSortedWallpapers("latest", "", "", "").size();
        // cached + 1 > shown means the cache holds more rows than the list shows wallpapers (shown
        // less the footer), so listing the cache visibly changes the count.
        assertTrue(cached + 1 > shown);

        goOffline();
        recycler.scrollToPosition(shown - 1);
        settle();
        // After the network check fails, the list holds every cached row plus the footer, and
        // shownIds returns exactly the cached rows, so the footer is not handed on as a wallpaper.
        assertEquals(cached + 1, itemCount(recycler));
        assertEquals(cached, shownIds().size());
    }

    @Test
    public void anUnauthorisedAnswerShowsTheErrorAndAFailedRequestTheEmptyState() throws Exception {
        // A loopback server on a free port whose every answer is a 200 response carrying success
        // -1 and a message, which the app must show as an error.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "{\"HD_WALLPAPER\":[{\"success\":\"-1\",\"MSG\":\"Bad sign\"}]}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        refusing.start();
        try {
            startMain();
            int shown = itemCount(activity.findViewById(R.id.rv_wall));
            // Only the next request goes to the refusing server; the first page already came from
            // the content server.
            AppConfig.apiUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/api.php";
            ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv_wall)).scrollToPosition(shown - 1);
            settle();
            assertEquals("Bad sign", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The error adds no rows, so the count is unchanged.
            assertEquals(shown, itemCount(activity.findViewById(R.id.rv_wall)));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; apiUrl still names
            // that port afterwards.
            refusing.stop(0);
        }
        // nothing listens there: the request fails and the empty text shows
        startMain();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_wall).getVisibility());
    }
}
