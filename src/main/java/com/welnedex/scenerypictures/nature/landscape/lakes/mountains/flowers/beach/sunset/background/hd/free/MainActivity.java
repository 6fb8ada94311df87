/*
 * Hosts one content fragment at a time in R.id.frame_layout and swaps it from the options menu.
 * The four wallpaper lists share one fragment class, told apart by its "pos" argument, while
 * categories and favourites use their own fragments. Every swap goes through showFragment, which
 * clears the back stack and sets the toolbar title. The search entries ask for a tag in a dialog
 * and hand it to the search screen through AppConfig.selectedTag. The type dialog stores the
 * choice in preferences and then reloads the latest list.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category.CategoryFragment;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category.FavouriteFragment;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.category.WallpaperFragment;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.PreferenceHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The start screen: the latest wallpapers, and a menu to the other lists, the categories, the
 * favourites, the searches, the wallpaper type and the about screen.
 */
public class MainActivity extends AppCompatActivity {
    private PreferenceHelper prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Used only by chooseWallpaperType, the one place that writes to it.
        prefs = new PreferenceHelper(this);
        new AdManager(this).applyWindowStyle(getWindow());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the shown fragment itself, so the latest
        // list is added only on a fresh start. Adding it every time would replace the list the
        // user had open.
        if (savedInstanceState == null) {
            showWallpapers(0, R.string.menu_latest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_latest:
                showWallpapers(0, R.string.menu_latest);
                return true;
            case R.id.menu_most_viewed:
                showWallpapers(1, R.string.menu_most_viewed);
                return true;
            case R.id.menu_most_rated:
                showWallpapers(2, R.string.menu_most_rated);
                return true;
            case R.id.menu_stored:
                showWallpapers(3, R.string.menu_stored);
                return true;
            case R.id.menu_categories:
                showFragment(new CategoryFragment(), getString(R.string.categories));
                return true;
            case R.id.menu_favourites:
                showFragment(new FavouriteFragment(), getString(R.string.menu_favourites));
                return true;
            case R.id.menu_search_wall:
                askTag(R.string.menu_search_wall, SearchWallActivity.class);
                return true;
            case R.id.menu_search_gif:
                askTag(R.string.menu_search_gif, SearchGIFActivity.class);
                return true;
            case R.id.menu_wallpaper_type:
                chooseWallpaperType();
                return true;
            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * pos 0 latest, 1 most viewed, 2 most rated, 3 the wallpapers stored on the device.
     */
    private void showWallpapers(int pos, int title) {
        // A new fragment is built on each call, so picking the list already shown reloads it.
        // Example: "Most rated" gives pos 2 and the title text of R.string.menu_most_rated.
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        showFragment(fragment, getString(title));
    }

    private void showFragment(Fragment fragment, String title) {
        // Pops every back stack entry, not just the top one, before the swap. The replace below is
        // not added to the back stack, so back always leaves this activity instead of stepping
        // through earlier lists.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        // getSupportActionBar is non-null here only because onCreate set the toolbar as the action
        // bar first.
        getSupportActionBar().setTitle(title);
    }

    private void askTag(int title, final Class<?> searchScreen) {
        // The dialog's only input. It is final so the button listener can read it after the dialog
        // is shown.
        final EditText tagEdit = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(tagEdit)
                .setPositiveButton(R.string.search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed and stored even when nothing was typed, so a blank
                        // entry still opens the search.
                        AppConfig.selectedTag = tagEdit.getText().toString().trim();
                        // The tag travels through the shared AppConfig field rather than an intent
                        // extra, so it must be written before the screen starts, as it is here.
                        startActivity(new Intent(MainActivity.this, searchScreen));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The chosen type is stored, and the latest list is shown again in it.
     */
    private void chooseWallpaperType() {
        // The labels come from resources, so the stored value is the shown text in the current
        // language, not an index. Index 0 is portrait and index 1 is landscape.
        final String[] types = {getString(R.string.portrait), getString(R.string.landscape)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_wallpaper_type)
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.setOrientation(types[which]);
                        // Goes back to the latest list whatever list was open, and clears the back
                        // stack through showFragment.
                        showWallpapers(0, R.string.menu_latest);
                    }
                })
                .show();
    }
}
