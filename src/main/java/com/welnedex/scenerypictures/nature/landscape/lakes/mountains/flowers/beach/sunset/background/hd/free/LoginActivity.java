/*
 * Checks the network and the two fields, then runs two server requests in sequence: a login
 * request whose reply carries the user id, and then a profile request for that id. One progress
 * dialog spans both requests. It opens when the first request starts and closes when either
 * request ends. Only a successful profile request sets AppConfig.isLoggedIn and closes the screen;
 * any failure keeps the screen open and shows a toast.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.ResponseCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.UserInfoTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.UserProfileTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AppConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Logs the user in by email and password, then loads the profile into AppConfig.currentUser
 * and marks the user logged in (AppConfig.isLoggedIn), which reports need.
 */
public class LoginActivity extends AppCompatActivity {
    private AdManager adManager;
    private EditText emailEdit, passwordEdit;
    private ProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for ViewPump, which hooks view inflation, so it has to happen
        // here before setContentView inflates anything.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        adManager = new AdManager(this);
        adManager.applyWindowStyle(getWindow());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_login));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        emailEdit = (EditText) findViewById(R.id.et_login_email);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        Button loginButton = (Button) findViewById(R.id.button_login);
        loginButton.setBackground(adManager.createButtonBackground(getResources().getColor(R.color.colorPrimary)));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so taps made offline never reach the field check.
                // The email is trimmed before the emptiness test but the password is not, so a
                // password of only spaces passes and is sent exactly as typed.
                if (!adManager.isNetworkAvailable())
                    Toast.makeText(LoginActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                else if (emailEdit.getText().toString().trim().isEmpty() || passwordEdit.getText().toString().isEmpty())
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_email_password), Toast.LENGTH_SHORT).show();
                else
                    login();
            }
        });
        findViewById(R.id.tv_forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Sends method "user_login" with the trimmed email in the email slot and the raw password in
     * the password slot; every other slot is "" or page 0. The fields are read again here, when
     * the tap happens.
     */
    private void login() {
        new UserInfoTask(new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResponse(String result, String status, String message, String userId, String name) {
                // Both flags must be "1" to go on. The dialog stays open across the second
                // request, because loadProfile's onStart does nothing and its onStatus is what
                // closes it.
                if (result.equals("1") && status.equals("1")) {
                    loadProfile(userId);
                } else {
                    progressDialog.dismiss();
                    // A result of "1" with any other status shows the server's own message; any
                    // other result shows the no-connection text.
                    Toast.makeText(LoginActivity.this, result.equals("1") ? message : getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
            }
        }, adManager.getApiRequest("user_login", 0, "", "", "", "", "", "", "", emailEdit.getText().toString().trim(),
                passwordEdit.getText().toString(), "", "", "")).execute();
    }

    /**
     * The user id goes in the colorOrUserId slot of "user_profile"; every other text slot is "".
     */
    private void loadProfile(String userId) {
        new UserProfileTask(new StatusCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStatus(String result, String status, String message) {
                // Dismissed before either branch runs, so the dialog never outlives the second
                // request.
                progressDialog.dismiss();
                if (result.equals("1") && status.equals("1")) {
                    AppConfig.isLoggedIn = true;
                    Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    // Closing returns to the screen that started this one, such as one that went
                    // through AdManager.promptUser.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                }
            }
        }, adManager.getApiRequest("user_profile", 0, "", "", "", "", "", "", "", "", "", "", userId, "")).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here. It acts like the back key, so the screen
        // closes without logging in.
        if (menuItem.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(menuItem);
        onBackPressed();
        return true;
    }
}
