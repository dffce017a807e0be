package com.syrenix.sitereport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.store.StoreBilling;

/**
 * Shows the subscription status and asks the app store for the subscription. Only a paid answer
 * stores SUBSCRIBE_STATUS = "SUBSCRIBED", where Profile and SubmitReport4 read it.
 */
public class Purchase extends AppCompatActivity {
    static final String PRODUCT_SUBSCRIPTION = "sitereport_subscription";
    String PREF_SUBSCRIBED;
    SharedPreferences spSub;
    String strStatus;
    TextView tvStatus;
    Button btnSubscribe;
    Toolbar toolbar;
    StoreBilling storeBilling = new StoreBilling();

    private RelativeLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile is started again, so it reads the status afresh.
                startAnimatedActivity(new Intent(getApplicationContext(), Profile.class));
            }
        });

        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        btnSubscribe = (Button) findViewById(R.id.btnSubscribe);

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storeBilling.purchase(PRODUCT_SUBSCRIPTION)) {
                    spSub.edit().putString("SUBSCRIBE_STATUS", "SUBSCRIBED").commit();
                    getStatus();
                    Snackbar.make(mContainer, "Thank you! Subscription is active.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    Snackbar.make(mContainer, "The subscription was not paid.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        getStatus();
    }

    /**
     * Read as Profile reads it: only the exact value "SUBSCRIBED" counts as active.
     */
    private void getStatus() {
        spSub = getSharedPreferences(PREF_SUBSCRIBED, 0);
        strStatus = spSub.getString("SUBSCRIBE_STATUS", "");
        if (strStatus.equals("SUBSCRIBED")) {
            tvStatus.setText("Subscription is ACTIVE");
        } else {
            tvStatus.setText("Subscription is NOT ACTIVE");
        }
    }

    protected void startAnimatedActivity(Intent startIntent) {
        startActivity(startIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
