/*
 * Contact form: the user types a name and a message, and the send button opens an email chooser
 * addressed to the developer_email string, with the name as subject and the message as body. The
 * fields are checked first, with separate toasts for both empty, name empty and message empty.
 * After a send is launched, a task delayed by 100 ms clears the fields if a chooser was started.
 */
package com.welretra.wallpaper.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.touch.ColorGradients;
import com.welretra.wallpaper.util.ActivityUtils;
import com.welretra.wallpaper.util.FontProvider;
import com.welretra.wallpaper.util.ToastUtils;

public class SupportActivity extends AppCompatActivity {
    private RelativeLayout contactLayout;
    private LinearLayout containerLayout;
    private Toolbar toolbar;
    private Button sendButton;
    public EditText nameInput;
    public EditText messageInput;
    private TextView titleText;
    private int sendState = 0;
    /**
     * Set true once a chooser starts without an exception. Nothing here sets it back to false, so
     * it stays true for the rest of this activity's life.
     */
    boolean emailSent;

    /**
     * The address is percent-encoded into a mailto: URI, and ACTION_SENDTO with that data offers
     * only apps that handle mailto. If starting the chooser throws, a toast is shown and emailSent
     * keeps its old value.
     */
    public void sendEmail(String name, String email, String message) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode(email);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, name);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        Uri mailto = Uri.parse(uriText);
        emailIntent.setData(mailto);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // Reached once startActivity() returns, which means the chooser opened, not that a
            // mail was actually sent.
            emailSent = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("There are no email clients installed.", false);
        }
    }

    /**
     * The transparent toolbar lets the gradient set in onCreate() show through. The built-in title
     * is hidden in favour of the TextView showing contact_us.
     */
    public void setupToolbar() {
        // set toolbar layout
        ActivityUtils.setStatusBarTransparent(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT < 21) {
            int color = (getApplicationContext().getResources().getColor(
                    android.R.color.transparent));
            toolbar.setBackgroundColor(color);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleText = (TextView) findViewById(R.id.txt_toolbar);
        titleText.setText(getResources().getString(R.string.contact_us));
        titleText.setTypeface(FontProvider.loadMahdiFont(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);
        setupToolbar();

        // relative layout
        contactLayout = (RelativeLayout) findViewById(R.id.relative_contact_us);
        // linear Layout
        containerLayout = (LinearLayout) findViewById(R.id.linear_container);
        // set gradient color for relativeLayout
        ColorGradients.applyGradientForIndex(contactLayout, 20);
        // set gradient color for linearLayout
        ColorGradients.applyGradientForIndex(containerLayout, 4);
        nameInput = (EditText) findViewById(R.id.txt_name);
        messageInput = (EditText) findViewById(R.id.txt_message);
        sendButton = (Button) findViewById(R.id.btn_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks use trimmed text, so whitespace-only input counts as empty.
                // Both-empty is tested first so it gets its own message.
                if (nameInput.getText().toString().trim().isEmpty() && messageInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast("All the information are required, Please fill in all the fields", false);
                } else if (nameInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast("Name input Empty, Please fill in all the fields", false);
                } else if (messageInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast("Message input Empty, Please fill in all the fields", false);
                } else {
                    // The untrimmed text is sent, so leading and trailing spaces reach the email.
                    sendEmail(nameInput.getText().toString(), getResources().getString(R.string.developer_email), messageInput.getText().toString());

                    // This check uses untrimmed text. Example: name "Ann", message "Hi", chooser
                    // opened, so emailSent is true and both fields are cleared after 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!nameInput.getText().toString().isEmpty() && !messageInput.getText().toString().isEmpty() && emailSent) {
                                nameInput.setText("");
                                messageInput.setText("");
                            }
                        }
                    }, 100);
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Get the item id
        boolean processed = false;
        final int id = item.getItemId();
        // The up arrow acts like back. Any other item goes to the superclass, and its result is
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }
}
