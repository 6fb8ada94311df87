/*
 * Shared base for the app's Robolectric tests. startApp starts one content server, but only while
 * the static field is still null, and points the app at it through system properties and
 * AppConfig. It also resets the static AppConfig values, which would otherwise carry over from the
 * previous test. Requests finish on background threads, so subclasses alternate between running
 * the main looper and sleeping, through waitFor or settle, before they assert. The other helpers
 * cut and restore connectivity, lay out a window, deliver taps to RecyclerView rows and collect
 * ids or texts for assertions.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.squareup.picasso.PicassoProvider;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ContentServer;

/**
 * Every test runs the app against one stand-in content server, started once on a free port; the
 * app finds it through the app.apiUrl and app.adsUrl settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that the server started by the first test is reused by every later test loaded by
     * the same class loader; startApp creates it only when this is still null.
     */
    protected static ContentServer server;
    protected Context app;
    protected FavoriteStore store;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, so the addresses below can only be built
            // from url() after the server exists.
            server = new ContentServer(new File("stubs/server"), 0);
            System.setProperty("app.apiUrl", server.url() + "api.php");
            System.setProperty("app.adsUrl", server.url() + "request_ads.php?package=");
        }
        // PicassoProvider captures the application context that Picasso needs, so it is set up
        // before any screen loads an image.
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the ads consent is asked for by its own test only
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // the app's shared state lives on between tests in one sandbox
        AppConfig.isPremium = false;
        AppConfig.isDebug = false;
        AppConfig.isLoggedIn = false;
        AppConfig.colors = new ArrayList<>();
        // apiUrl is reset on every run because some tests point it at another port; without this,
        // a later test would keep sending requests to a server that is gone.
        AppConfig.apiUrl = server.url() + "api.php";
        // A second FavoriteStore over the same application context, so tests can seed, or check,
        // the favourites and cached pages that the app writes.
        store = new FavoriteStore(app);
    }

    /** Runs the main looper until the condition holds: requests run on background threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Cap of 15 seconds. Each round idles the main looper so posted results run, then checks
        // the condition, then sleeps 20 ms so background threads can progress. The assertion fails
        // the test once the deadline has passed and the condition is still false.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the running requests finish and deliver. */
    protected static void settle() throws Exception {
        // A fixed 25 rounds of idling and a 20 ms sleep give background requests about half a
        // second to post. The last idle delivers anything posted during the final sleep. Unlike
        // waitFor, this never fails, so callers check the result themselves.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saved by goOffline so goOnline can restore the same value; it is null until goOffline runs,
     * so calling goOnline first sets no network.
     */
    private android.net.NetworkInfo network;

    /**
     * Clearing the active network makes the app see no connection, while the content server itself
     * keeps running.
     */
    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected void goOnline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /**
     * Takes a plain View so callers can pass findViewById results directly; a list with no adapter
     * counts as 0 instead of throwing.
     */
    protected static int itemCount(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the activity's views out on a phone-sized screen, as a real window would. */
    protected static void layout(Activity activity) {
        // Measuring and laying out at 1080 by 1920 gives the views real positions and sizes.
        // Checks that compare positions, such as a pager page's left edge against its scroll,
        // depend on this.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A finger tap on the row at this position, as RecyclerItemClickHelper sees it. */
    protected static void touchRow(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // findViewByPosition returns only rows that are laid out, so the row must be on screen;
        // otherwise row is null and the next line throws.
        View row = recycler.getLayoutManager().findViewByPosition(position);
        // The centre of the row in the list's coordinates; for example, a row at y 300 that is 200
        // high is tapped at y 400.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and then an up at the same point 50 ms later make a quick tap, not a move or a
        // long press; the idle then runs whatever the tap posted.
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view with this id in the row at this position; lists drop taps in their first second. */
    protected static void clickInRow(View list, int position, int id) throws Exception {
        // Sleeping 1.1 seconds clears that window, so every call costs over a second of real time.
        Thread.sleep(1100);
        ((RecyclerView) list).getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static ArrayList<String> ids(List<Wallpaper> wallpapers) {
        ArrayList<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) ids.add(wallpaper.getId());
        return ids;
    }

    /** The texts of the TextViews with this id under the view, in layout order. */
    protected static ArrayList<String> texts(View view, int id) {
        ArrayList<String> texts = new ArrayList<>();
        // Visits the parent before its children, depth first, so the texts come out in child
        // order, for example one title per row of a list.
        if (view.getId() == id && view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }
}
