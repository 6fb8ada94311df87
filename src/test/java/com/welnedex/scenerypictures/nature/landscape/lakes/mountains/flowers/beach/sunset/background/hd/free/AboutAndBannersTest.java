/*
 * Checks the about screen and the house banners through the real activities under Robolectric,
 * using AppTest's helpers for network state, waiting and touches. The about test first views the
 * screen offline with nothing kept. It then views it online and again offline, so the offline pass
 * can only show what the online visit kept. The banner test walks through the ads consent dialog,
 * the banner list and a banner tap.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutAndBannersTest extends AppTest {

    private AboutActivity openAbout() throws Exception {
        // About is reached through MainActivity's menu, and AboutActivity is built from the intent
        // that tap started, so it gets whatever extras the real navigation sends; settle then lets
        // its loading finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        settle();
        return about;
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheServersDetailsAndTheStoredCopyOffline() throws Exception {
        // Offline with nothing kept, the screen shows version 1.0 and hides the email row.
        goOffline();
        AboutActivity nothingStored = openAbout();
        assertEquals("1.0", text(nothingStored, R.id.textView_about_appversion));
        assertEquals(View.GONE, nothingStored.findViewById(R.id.ll_email).getVisibility());

        goOnline();
        // The same assertions run online and then offline; the offline round can pass only from
        // details kept during the online visit.
        for (boolean online : new boolean[]{true, false}) {
            if (!online) goOffline();
            AboutActivity about = openAbout();
            assertEquals("Scenery Wallpapers", text(about, R.id.textView_about_appname));
            assertEquals("2.4", text(about, R.id.textView_about_appversion));
            assertEquals("hello@example.com", text(about, R.id.textView_about_email));
            assertEquals(View.VISIBLE, about.findViewById(R.id.ll_company).getVisibility());
            assertEquals(View.GONE, about.findViewById(R.id.ll_contact).getVisibility());
            // The description is checked in the HTML that the WebView was given through
            // loadDataWithBaseURL.
            assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Nature wallpapers and GIFs."));
        }
    }

    @Test
    public void bannersShowAfterTheConsentIsAskedOnceAndATapOpensTheirTarget() throws Exception {
        // An UNKNOWN consent status makes the screen ask, and until the question is answered no
        // banner is added.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        AppConfig.selectedTag = "snow";
        SearchWallActivity search = Robolectric.buildActivity(SearchWallActivity.class).setup().get();
        settle();
        LinearLayout banners = search.findViewById(R.id.ll_ad_search);
        assertEquals(0, banners.getChildCount());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Declining chooses non-personalised ads, which the next assertion reads back from
        // ConsentInformation.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        // the two house banners that are not this app's own
        assertEquals(View.VISIBLE, banners.getVisibility());
        View list = banners.getChildAt(0);
        assertEquals(2, itemCount(list));
        // Rows get positions only after layout, and a touch is matched to the row under its point,
        // so the screen is laid out before the tap.
        layout(search);
        touchRow(list, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The first banner opens its store page through ACTION_VIEW.
        assertEquals("market://details?id=com.example.lakes", open.getDataString());

        // The recorded dialogs are cleared first, so the null below shows that the second screen
        // asked nothing now that a consent status is stored.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(SearchWallActivity.class).setup();
        settle();
        assertNull("asked once", ShadowAlertDialog.getLatestAlertDialog());
    }
}
