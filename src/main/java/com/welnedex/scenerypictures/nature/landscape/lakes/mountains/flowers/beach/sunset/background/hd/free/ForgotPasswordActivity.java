/*
 * Lets a user ask for a password reset by email. The send button first checks AdManager's network
 * state, then checks that the trimmed email is non-blank, and each failure shows a toast. Only
 * then does sendPasswordRequest run a StatusTask with a forgot_pass request, which shows the
 * progress dialog in onStart and then replaces it with a toast of the outcome.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.callbacks.StatusCallback;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.tasks.StatusTask;
import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.AdManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ForgotPasswordActivity extends AppCompatActivity {
    private AdManager adManager;
    private EditText emailEdit;
    private ProgressDialog progressDialog;
    private Button sendButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_forgostpass);
        adManager = new AdManager(this);
        adManager.applyWindowStyle(getWindow());
        // getSupportActionBar is non-null only after setSupportActionBar, so the next line depends
        // on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        ((ImageView) findViewById(R.id.iv)).setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        TextView title = (TextView) findViewById(R.id.tv);
        sendButton = (Button) findViewById(R.id.button_forgot_send);
        emailEdit = (EditText) findViewById(R.id.et_forgot_email);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        // AdManager builds the button background from the primary color.
        sendButton.setBackground(adManager.createButtonBackground(getResources().getColor(R.color.colorPrimary)));
        sendButton.setTypeface(sendButton.getTypeface(), Typeface.BOLD);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the email, so an offline user sees the connection
                // toast even when the field is empty.
                if (adManager.isNetworkAvailable())
                    if (emailEdit.getText().toString().trim().isEmpty())
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                     else
                        sendPasswordRequest();
                 else
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The email goes in the tenth argument of getApiRequest exactly as typed. A value with
     * surrounding spaces passes the trimmed check and is sent with those spaces; every other slot
     * stays empty.
     */
    private void sendPasswordRequest() {
        new StatusTask(new StatusCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onStatus(String resultCode, String verifyStatus, String result) {
                // Dismissed on every answer; onStart showed it before the request.
                progressDialog.dismiss();
                // On result code "1" the server's result text is shown as is. Any other code shows
                // a generic no-connection message.
                if (resultCode.equals("1"))
                    Toast.makeText(ForgotPasswordActivity.this, result, Toast.LENGTH_SHORT).show();
                 else
                    Toast.makeText(ForgotPasswordActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
        }, adManager.getApiRequest("forgot_pass", 0, "", "", "", "", "", "", "", emailEdit.getText().toString(), "", "", "", "")).execute(new String[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow acts as Back; other items go to the superclass.
        if (id != android.R.id.home)
            return super.onOptionsItemSelected(menuItem);
        onBackPressed();
        return true;
    }
}
