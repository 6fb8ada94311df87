/*
 * Tests the GIF details screen, reached the way the app reaches it: a GIF search for the tag sea,
 * a tap on the first result, then GIFsDetailsActivity built from the captured intent. openGif
 * gives each call a new device id, so a rating made in one test does not count as this device's in
 * another, and it waits until the resolution text has loaded. The tests then check each page's
 * info, favourites, saving to external storage, sharing, rating and the full-screen view. They
 * read the shared AppConfig.gifs list to see what the activity stored.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.models.ItemDetails;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

public class GifDetailsTest extends AppTest {

    /** GIF details at the first GIF found for "sea", opened from the GIF search as the app does. */
    private GIFsDetailsActivity openGif() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // The search activity is built without an intent, so the tag it searches for is set in
        // AppConfig first.
        AppConfig.selectedTag = "sea";
        SearchGIFActivity search = Robolectric.buildActivity(SearchGIFActivity.class).setup().get();
        settle();
        clickInRow(search.findViewById(R.id.rv_wall_by_cat), 0, R.id.my_image_view);
        Intent intent = shadowOf(search).getNextStartedActivity();
        final GIFsDetailsActivity activity = Robolectric.buildActivity(GIFsDetailsActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The resolution text stays empty until the GIF's info request answers.
                return text(activity, R.id.tv_gif_resolution).length() > 0;
            }
        });
        return activity;
    }

    private static String text(GIFsDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGifShowsItsInfoSwipesFavouritesDownloadsAndShares() throws Exception {
        final GIFsDetailsActivity activity = openGif();
        // The first GIF shows 4 stars, a resolution of 480X270 and a size of 1.2 MB.
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.rating_gif_details)).getRating(), 0);
        assertEquals("480X270", text(activity, R.id.tv_gif_resolution));
        assertEquals("1.2 MB", text(activity, R.id.tv_gif_size));

        ((ViewPager) activity.findViewById(R.id.vp_wall_details)).setCurrentItem(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_gif_resolution).equals("270X480");
            }
        });
        assertEquals("1.5K", text(activity, R.id.tv_gif_downloads_count));
        ((LikeButton) activity.findViewById(R.id.button_gif_fav)).performClick();
        assertTrue(store.isItemFavorite("2"));

        // The download goes ahead only with storage permission granted, and the file lands in the
        // app's GIFs folder in external storage.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_download).performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "Scenery Wallpapers/GIFs/orange.gif");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the file exists and the second GIF's stored download count reaches
                // 1531 while its label still reads 1.5K, because the shortened label does not
                // change for one more download.
                return saved.isFile() && text(activity, R.id.tv_gif_downloads_count).equals("1.5K") && downloads(activity) == 1531;
            }
        });
        activity.findViewById(R.id.ll_share).performClick();
        settle();
        // Sharing starts a chooser that wraps an image/gif intent; the count stays 1531, so
        // sharing is not counted as a download.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        assertEquals(1531, downloads(activity));

        // when the info request fails, the values already known stay
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AppConfig.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php";
        ((ViewPager) activity.findViewById(R.id.vp_wall_details)).setCurrentItem(0);
        settle();
        assertEquals("480X270", text(activity, R.id.tv_gif_resolution));
        // The stored item is checked as well as the label.
        assertEquals("480X270", AppConfig.gifs.get(0).getResolution());
    }

    @Test
    public void aDownloadCutOffPartwayLeavesNoFileBehind() throws Exception {
        final GIFsDetailsActivity activity = openGif();
        // Backlog 1 on loopback; the thread below accepts a single connection.
        final ServerSocket cutting = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                try (Socket socket = cutting.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    String line;
                    // Reads the request headers up to the blank line that ends them before
                    // answering.
                    while ((line = request.readLine()) != null && !line.isEmpty()) {
                    }
                    // the body comes in chunks, and the connection drops after the first one
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n6\r\nGIF89a\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Pointing the first GIF's URL at the cutting server sends this download there; the
        // activity is still on page 0.
        AppConfig.gifs.set(0, new ItemDetails("1", "http://127.0.0.1:" + cutting.getLocalPort() + "/cut.gif", "1", "0", "4", "480X270", "sea"));
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_download).performClick();
        // The latest dialog right after the click is the download's progress dialog; it closing
        // marks the end of the attempt, whether it failed or not.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        cutting.close();
        // No partial file may remain in the GIFs folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Scenery Wallpapers/GIFs/cut.gif").exists());
    }

    private static int downloads(GIFsDetailsActivity activity) {
        // Index 1 is the second GIF, the one shown after the swipe in the first test.
        return Integer.parseInt(AppConfig.gifs.get(1).getTotalDownload());
    }

    @Test
    public void ratingSendsStarsOnceAndShowsThisDevicesRating() throws Exception {
        GIFsDetailsActivity activity = openGif();
        activity.findViewById(R.id.ll_rate).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate this GIF", ((TextView) dialog.findViewById(R.id.tv_rate_dialog)).getText().toString());
        RatingBar stars = dialog.findViewById(R.id.rating_add);
        // Zero stars is refused with a toast, and the dialog stays open.
        stars.setRating(0);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        assertEquals("Please choose a rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        stars.setRating(5);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        settle();
        // The accepted rating is stored on the first GIF as the string 5.0 and shown in the
        // details rating bar.
        assertEquals("5.0", AppConfig.gifs.get(0).getUserRating());
        assertEquals(5.0f, ((RatingBar) activity.findViewById(R.id.rating_gif_details)).getRating(), 0);

        activity.findViewById(R.id.ll_rate).performClick();
        settle();
        dialog = ShadowDialog.getLatestDialog();
        // Opening the dialog again shows the thanks title, because this device has already rated.
        assertEquals("Thanks for rating", ((TextView) dialog.findViewById(R.id.tv_rate_dialog)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.rating_add)).setRating(2);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        settle();
        // the server answers "already rated": nothing changes
        assertEquals("5.0", AppConfig.gifs.get(0).getUserRating());
    }

    @Test
    public void tappingTheGifOpensTheFullScreenViewSizedByItsResolution() throws Exception {
        GIFsDetailsActivity activity = openGif();
        settle();
        ViewPager pager = activity.findViewById(R.id.vp_wall_details);
        // Without layout every page's left edge is 0, and the loop below could not tell which page
        // is showing.
        layout(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // the page shown is the one at the pager's scroll position
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).findViewById(R.id.imagegif).performClick();
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIFsViewActivity.class.getName(), intent.getComponent().getClassName());
        // The full-screen view gets its index under the key position, not pos as the details
        // screens use.
        assertEquals(0, intent.getIntExtra("position", -1));
        GIFsViewActivity view = Robolectric.buildActivity(GIFsViewActivity.class, intent).setup().get();
        settle();
        SimpleDraweeView image = view.findViewById(R.id.iv_gif_view);
        // The image's aspect ratio is width over height taken from 480X270, about 1.778, and it
        // fills the width.
        assertEquals(480f / 270f, image.getAspectRatio(), 0.001);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((RelativeLayout.LayoutParams) image.getLayoutParams()).width);
    }
}
