/*
 * Covers logging in, reporting a GIF and resetting a password through the real activities under
 * Robolectric, with AppTest's content server answering requests and recording reports. The report
 * test starts logged out, so sending first asks the user to log in. After the login activity
 * finishes, the same sheet sends the report. The last report the server received is then checked
 * for its text, the GIF swiped to and the user id. The second test checks the messages for a wrong
 * password, an empty email and a lost connection.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AccountTest extends AppTest {

    private LoginActivity logIn(Intent intent, String email, String password) throws Exception {
        // Builds LoginActivity from the given intent, fills both fields and taps login, and settle
        // waits for the answer; callers read isFinishing to tell success from failure.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        settle();
        return login;
    }

    @Test
    public void reportingTheGifShownAsksToLogInThenSendsTheReportWithTheUser() throws Exception {
        AppConfig.selectedTag = "sea";
        SearchGIFActivity search = Robolectric.buildActivity(SearchGIFActivity.class).setup().get();
        settle();
        // Tapping the image inside the first row opens the details screen; its intent is taken
        // from the search activity, so the details start as a real tap would start them.
        clickInRow(search.findViewById(R.id.rv_wall_by_cat), 0, R.id.my_image_view);
        GIFsDetailsActivity details = Robolectric.buildActivity(GIFsDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        settle();
        ((ViewPager) details.findViewById(R.id.vp_wall_details)).setCurrentItem(1);
        settle();

        details.findViewById(R.id.fav_report).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.button_report_submit).performClick();
        // An empty report is refused with a toast before any login prompt appears.
        assertEquals("Please write your report", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_report)).setText("Not a forest");
        sheet.findViewById(R.id.button_report_submit).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the login prompt starts LoginActivity from the details screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The right password finishes the login activity; the same sheet is then used again for
        // the second tap.
        assertTrue(logIn(login, "ana@example.com", "lakes123").isFinishing());

        sheet.findViewById(R.id.button_report_submit).performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertEquals("Thank you, your report was sent", ShadowToast.getTextOfLatestToast());
        List<JsonObject> reports = server.reports();
        // Only the newest report is checked, since reports() lists every report received.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("Not a forest", report.get("report").getAsString());
        // the GIF swiped to, not the one the screen opened on
        assertEquals("2", report.get("item_id").getAsString());
        assertEquals("7", report.get("user_id").getAsString());
    }

    @Test
    public void aWrongPasswordLogsNobodyInAndForgotPasswordAnswersByEmail() throws Exception {
        LoginActivity login = logIn(new Intent(), "ana@example.com", "wrong");
        assertEquals("Email or password is wrong", ShadowToast.getTextOfLatestToast());
        // A failed login leaves AppConfig.isLoggedIn false and the activity open.
        assertFalse(AppConfig.isLoggedIn);
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tv_forgot_pass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        forgot.findViewById(R.id.button_forgot_send).performClick();
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.et_forgot_email)).setText("ben@example.com");
        forgot.findViewById(R.id.button_forgot_send).performClick();
        settle();
        assertEquals("Your password was sent to your email", ShadowToast.getTextOfLatestToast());
        // No settle follows the offline tap: the connection check comes before any request, so the
        // toast is already shown.
        goOffline();
        forgot.findViewById(R.id.button_forgot_send).performClick();
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
    }
}
