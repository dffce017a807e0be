/*
 * Displays one message passed in by the launching Intent and lets the user go back to
 * MainActivity. onCreate inflates the layout, binds the views through viewInitialization, copies
 * the title, message, timestamp and article_data extras into text views, then getData reads the
 * shown text back into the strTitle, strTime and strContent fields. The close button opens
 * MainActivity with a slide transition and finishes this screen.
 */
package com.syrenix.sitereport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MessageShowActivity extends AppCompatActivity {

    String strTitle;
    String strTime;
    String strContent;
    FloatingActionButton fabClose;

    private TextView titleTextView;
    private TextView timeStampTextView;
    private ImageView imageView;
    private TextView articleTextView;
    private TextView tvMessage;

    int _id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_show);

        // Must run before the setText calls below, because the view fields stay null until it
        // binds them.
        viewInitialization();


        // Any extra the sender left out comes back as null here.
        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("message");
        String timeStamp = getIntent().getStringExtra("timestamp");
        String article_data = getIntent().getStringExtra("article_data");

        // the image extra is read but not shown
        getIntent().getStringExtra("image");

        titleTextView.setText(title);
        timeStampTextView.setText(timeStamp);
        tvMessage.setText(message);
        articleTextView.setText(article_data);

        // Runs after the setText calls so the string fields capture the text now on screen rather
        // than the empty text the views started with.
        getData();


        fabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // message.
                finish();

            }
        });



    }


    private void viewInitialization() {

        titleTextView = (TextView) findViewById(R.id.header);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        timeStampTextView = (TextView) findViewById(R.id.timeStamp);
        articleTextView = (TextView) findViewById(R.id.article);

        fabClose = (FloatingActionButton) findViewById(R.id.fabClose);

    }


    /**
     * Switches to the given activity with the slide_in and slide_out animations;
     * overridePendingTransition has to follow startActivity to apply to that switch.
     */
    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    private void getData() {
        strTitle = titleTextView.getText().toString();
        strTime = timeStampTextView.getText().toString();
        strContent = tvMessage.getText().toString();
    }

}
