/*
 * Shows the app's name, version, logo, contact rows and an HTML description. onCreate finds every
 * view first. When AdManager reports a network, it runs LoadAboutTask with a get_app_details
 * request. A result code of "1" with any verify status but "-1" fills the views from
 * AppConfig.appDetails and calls FavoriteStore.saveAboutDetails, while "-1" shows an
 * unauthorized-access dialog with the server message. Offline, the views are filled only when
 * FavoriteStore.loadAboutDetails returns true, so with nothing stored the screen keeps its layout
 * defaults.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ResultCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.LoadAboutTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.FavoriteStore;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutActivity extends AppCompatActivity {
    /**
     * The string fields hold the values last copied by populateDetails. The view fields are set
     * once in onCreate and must be in place before populateDetails runs.
     */
    private String appName;
    private TextView appNameText;
    private String appVersion;
    private ImageView logoImage;
    private WebView appWebView;
    private TextView appWebsiteText;
    private AdManager adManager;
    private FavoriteStore favoriteStore;
    private String company;
    private TextView companyText;
    private String contact;
    private TextView contactText;
    private String description;
    private String email;
    private TextView emailText;
    private ProgressDialog progressDialog;
    private String logoUrl;
    private LinearLayout linearLayoutEmail;
    private LinearLayout linearLayoutWebsite;
    private LinearLayout linearLayoutContact;
    private LinearLayout linearLayoutCompany;
    private Toolbar toolbar;
    private TextView versionText;
    private String website;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so this activity's view inflation goes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Both helpers are built before anything below uses them: adManager styles the window
        // here, then checks the network and builds the request.
        favoriteStore = new FavoriteStore(this);
        adManager = new AdManager(this);
        adManager.applyWindowStyle(getWindow());
        toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        toolbar.setTitle(getString(R.string.menu_about));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bar only after setSupportActionBar, so this call must
        // follow it; onOptionsItemSelected handles the up arrow it enables.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the dialog stays up until onResult dismisses it.
        progressDialog.setCancelable(false);
        appWebView = (WebView) findViewById(R.id.webView);
        appNameText = (TextView) findViewById(R.id.textView_about_appname);
        emailText = (TextView) findViewById(R.id.textView_about_email);
        appWebsiteText = (TextView) findViewById(R.id.textView_about_site);
        companyText = (TextView) findViewById(R.id.textView_about_company);
        contactText = (TextView) findViewById(R.id.textView_about_contact);
        versionText = (TextView) findViewById(R.id.textView_about_appversion);
        logoImage = (ImageView) findViewById(R.id.imageView_about_logo);
        linearLayoutEmail = (LinearLayout) findViewById(R.id.ll_email);
        linearLayoutWebsite = (LinearLayout) findViewById(R.id.ll_website);
        linearLayoutContact = (LinearLayout) findViewById(R.id.ll_contact);
        linearLayoutCompany = (LinearLayout) findViewById(R.id.ll_company);
        // With a network, details are fetched fresh. Offline, they come from FavoriteStore, which
        // this activity writes only on the success path below.
        if (adManager.isNetworkAvailable()) {
            new LoadAboutTask(new ResultCallback() {
                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String resultCode, String verifyStatus, String message) {
                    // resultCode must be non-null, and verifyStatus too when resultCode is "1",
                    // because both are compared with equals.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Any result code other than "1" only dismisses the dialog and leaves the
                    // views as the layout set them.
                    if (resultCode.equals("1")) {
                        if (!verifyStatus.equals("-1")) {
                            populateDetails();
                            // Saving follows populateDetails, so the stored details are the same
                            // ones just shown.
                            favoriteStore.saveAboutDetails();
                        }
                         else
                            adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                    }
                }
            }, adManager.getApiRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "")).execute(new String[0]);
        } else if (favoriteStore.loadAboutDetails())
            populateDetails();
    }

    /**
     * Copies AppConfig.appDetails into the views. That object must be non-null, and its
     * email, website, company, contact, version and logo must be non-null because each is trimmed.
     * Each optional row becomes visible only when its value is non-blank. Nothing here hides a row
     * again, so hidden rows depend on the layout's initial visibility.
     */
    public void populateDetails() {
        appName = AppConfig.appDetails.getAppName();
        logoUrl = AppConfig.appDetails.getLogoUrl();
        description = AppConfig.appDetails.getDescription();
        appVersion = AppConfig.appDetails.getVersion();
        company = AppConfig.appDetails.getCompany();
        contact = AppConfig.appDetails.getContact();
        email = AppConfig.appDetails.getEmail();
        website = AppConfig.appDetails.getWebsite();
        appNameText.setText(appName);
        // trim makes a whitespace-only value such as "  " count as empty, which leaves the row at
        // its layout visibility.
        if (!email.trim().isEmpty()) {
            linearLayoutEmail.setVisibility(View.VISIBLE);
            emailText.setText(email);
        }
        if (!website.trim().isEmpty()) {
            linearLayoutWebsite.setVisibility(View.VISIBLE);
            appWebsiteText.setText(website);
        }
        if (!company.trim().isEmpty()) {
            linearLayoutCompany.setVisibility(View.VISIBLE);
            companyText.setText(company);
        }
        if (!contact.trim().isEmpty()) {
            linearLayoutContact.setVisibility(View.VISIBLE);
            contactText.setText(contact);
        }
        // A blank version leaves the version view's layout text in place.
        if (!appVersion.trim().isEmpty())
            versionText.setText(appVersion);
        // The logo address is AppConfig.imagesUrl followed directly by logoUrl with no separator
        // added, so the two must join into a full address.
        if (logoUrl.trim().isEmpty())
            logoImage.setVisibility(View.GONE);
         else
            Picasso.get().load(AppConfig.imagesUrl + logoUrl).into(logoImage);
        // The description is inserted as raw HTML inside a page whose style forces black,
        // left-aligned body text. A null description would appear as the text "null" through
        // string concatenation.
        description = "<html><head><style> body{color: #000 !important;text-align:left}</style></head><body>" + description + "</body></html>";
        // Before API 21 the page goes through loadData. From API 21 it goes through
        // loadDataWithBaseURL with a fixed base URL and an empty history URL. Both pass UTF-8 as
        // the encoding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            appWebView.loadData(description, "text/html;charset=UTF-8", "utf-8");
         else
            appWebView.loadDataWithBaseURL("blarg://ignored", description, "text/html;charset=UTF-8", "utf-8", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int i = menuItem.getItemId();
        // Only the toolbar's up arrow is handled here: it acts as Back and returns true to mark
        // the item consumed, and other items go to the superclass.
        if (i != android.R.id.home)
            return super.onOptionsItemSelected(menuItem);
        onBackPressed();
        return true;
    }
}
