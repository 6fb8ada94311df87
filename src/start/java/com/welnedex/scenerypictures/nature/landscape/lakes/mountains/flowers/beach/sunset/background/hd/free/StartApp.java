/*
 * Runs the app under Robolectric against a local content server, so it can be started and looked
 * at without a device. The server serves files from stubs/server on a free port (0 asks for any).
 * The app's API and ads addresses are set as system properties before MainActivity is built. The
 * main looper is then driven until the wallpaper list fills. Finally the first rows cached in the
 * latest table are printed and the window is drawn into a PNG under target/screenshots.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.Wallpaper;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import stubserver.ContentServer;

/**
 * The start command (mvn -B test -Pstart): the stand-in content server on a free port, and
 * MainActivity under Robolectric pointed at it. Prints the first screen's list and saves a
 * picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server"), 0);
        System.setProperty("app.apiUrl", server.url() + "api.php");
        System.setProperty("app.adsUrl", server.url() + "request_ads.php?package=");
        System.out.println("Content server: " + server.url());
        // Picasso.get takes its context from this provider, which Robolectric does not start by
        // itself, so it is set up before the activity loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_wall);
        // Up to 100 rounds of 50 ms, about five seconds, waiting for at least two rows. idle runs
        // callbacks posted to the main thread, and the sleep gives background requests time to
        // finish. If the list never fills, the run carries on anyway.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A further fixed wait of about two seconds lets images and layout settle before the
        // screen is drawn.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println(activity.getSupportActionBar().getTitle() + " wallpapers, first page:");
        // Rows are read back from the latest table in stored order rather than from the adapter;
        // subList stops at six, or fewer when fewer are stored.
        List<Wallpaper> shown = new FavoriteStore(activity).getSortedWallpapers("latest", "", "", "");
        for (Wallpaper wallpaper : shown.subList(0, Math.min(6, shown.size()))) {
            System.out.println("  #" + wallpaper.getId() + "  " + wallpaper.getCategory() + "  " + wallpaper.getType()
                    + "  " + wallpaper.getImage() + "  tags: " + wallpaper.getTags());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and draw paints the whole window into
        // it; the NATIVE graphics mode makes that drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File picture = new File("target/screenshots/main_activity.png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + picture.getPath());
        server.stop();
    }
}
