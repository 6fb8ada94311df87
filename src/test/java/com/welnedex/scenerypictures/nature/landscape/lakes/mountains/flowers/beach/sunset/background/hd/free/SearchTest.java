/*
 * Drives the app's wallpaper and GIF searches end to end under Robolectric. Each search opens
 * MainActivity, picks a search menu item, types a tag into the dialog that item shows and confirms
 * it, then builds the search screen from the intent MainActivity started. The tests check how many
 * results a tag lists, the empty-state label for an unmatched tag or when offline, and which item
 * a tap on a result hands the details screen as the "pos" extra, an index into AppConfig's lists.
 * Helpers such as settle, itemCount, clickInRow and goOffline come from AppTest.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTest {

    /** Types the tag into MainActivity's search and opens the search screen it starts. */
    private <T extends Activity> T search(int menuItem, String tag, Class<T> screen) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuItem);
        // The menu click must have shown an AlertDialog whose custom view is an EditText, or the
        // cast below throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(tag);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checking the target class here makes a wrong screen fail with a clear mismatch rather
        // than later, inside the build.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the very intent MainActivity started hands the typed tag to the search
        // screen as a real start would.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void aWallpaperTagListsTheServersMatchesAndATapOpensTheDetails() throws Exception {
        SearchWallActivity activity = search(R.id.menu_search_wall, "snow", SearchWallActivity.class);
        assertEquals("snow", ((Toolbar) activity.findViewById(R.id.toolbar_wall_by_cat)).getTitle());
        View results = activity.findViewById(R.id.rv_wall_by_cat);
        // Six rows is what the test server holds for "snow"; the count changes with that data.
        assertEquals(6, itemCount(results));
        clickInRow(results, 2, R.id.my_image_view);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A missing extra yields -1, which makes this lookup fail instead of passing quietly.
        Wallpaper opened = AppConfig.wallpapers.get(details.getIntExtra("pos", -1));
        assertEquals("Mountains", opened.getCategory());

        // Each search builds a fresh MainActivity, so this second search does not depend on the
        // first screen's state.
        SearchWallActivity none = search(R.id.menu_search_wall, "desert", SearchWallActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty_wallcat).getVisibility());
    }

    @Test
    public void aGifTagListsTheMatchingGifsAndATapOpensGifDetails() throws Exception {
        SearchGIFActivity activity = search(R.id.menu_search_gif, "sea", SearchGIFActivity.class);
        View results = activity.findViewById(R.id.rv_wall_by_cat);
        assertEquals(2, itemCount(results));
        clickInRow(results, 1, R.id.my_image_view);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIFsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Row 1 is the second result, which must be the GIF with id "2".
        assertEquals("2", AppConfig.gifs.get(details.getIntExtra("pos", -1)).getId());
    }

    @Test
    public void offlineBothSearchesShowTheEmptyState() throws Exception {
        goOffline();
        SearchWallActivity walls = search(R.id.menu_search_wall, "snow", SearchWallActivity.class);
        assertEquals(View.VISIBLE, walls.findViewById(R.id.tv_empty_wallcat).getVisibility());
        SearchGIFActivity gifs = search(R.id.menu_search_gif, "sea", SearchGIFActivity.class);
        assertEquals(View.VISIBLE, gifs.findViewById(R.id.tv_empty_wallcat).getVisibility());
    }
}
