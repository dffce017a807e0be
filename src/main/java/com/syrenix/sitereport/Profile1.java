/*
 * A simpler company profile screen on the same activity_profile layout, covering six company
 * fields with no signature, report-by or designation. onCreate binds the views, reads the
 * subscription flag, then loads the stored company values into the form. The save button copies
 * the fields back into the company preferences, and the cart button opens Purchase. The views must
 * be bound before getStatus and getCompany run, since both write to them.
 */
package com.syrenix.sitereport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public class Profile1 extends AppCompatActivity {
    private RelativeLayout mContainer;
    String PREF_COMPANY, PREF_SUBSCRIBED;
    String strCoName, strCoAdd, strCoTel, strCoFax, strCoEmail, strCoWeb;
    FloatingActionButton fabSave, fabCart;
    EditText etCoName, etCoAdd, etCoTel, etCoFax, etCoEmail, etCoWeb;
    SharedPreferences spSub, sp;
    SharedPreferences.Editor editor;
    TextView tvStatus;
    String strStatus;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Set the support for tool bar
        setSupportActionBar(toolbar);

        //give the back button to the tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //give the back button an icon
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));

        //give the back button an action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                startAnimatedActivity(startMainActivity);
            }
        });

        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);
        fabCart = (FloatingActionButton) findViewById(R.id.fabCart);
        etCoName = (EditText) findViewById(R.id.etCoName);
        etCoAdd = (EditText) findViewById(R.id.etCoAdd);
        etCoTel = (EditText) findViewById(R.id.etCoTel);
        etCoFax = (EditText) findViewById(R.id.etCoFax);
        etCoEmail = (EditText) findViewById(R.id.etCoEmail);
        etCoWeb = (EditText) findViewById(R.id.etCoWeb);
        tvStatus = (TextView) findViewById(R.id.tvStatus);

        spSub = getSharedPreferences(PREF_SUBSCRIBED, 0);
        // getStatus runs before getCompany, and getCompany fills the form whatever the status, so
        // an inactive user still sees the stored values, with only the name field locked.
        getStatus();

        sp = getSharedPreferences(PREF_COMPANY, 0);
        getCompany();

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strCoName = etCoName.getText().toString();
                strCoAdd = etCoAdd.getText().toString();
                strCoTel = etCoTel.getText().toString();
                strCoFax = etCoFax.getText().toString();
                strCoEmail = etCoEmail.getText().toString();
                strCoWeb = etCoWeb.getText().toString();

                // Saves whatever the subscription status, since this screen never hides the save
                // button.
                saveCompay();

                Snackbar.make(mContainer, "Profile saved!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        fabCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPurchase = new Intent(Profile1.this, Purchase.class);
                startActivity(intentPurchase);
            }
        });
    }

    /**
     * Uses the same keys as Profile for these six fields; the report-by and designation keys are
     * not touched.
     */
    private void saveCompay() {
        editor = sp.edit();
        editor.putString("CONAME", strCoName);
        editor.putString("COADD", strCoAdd);
        editor.putString("COTEL", strCoTel);
        editor.putString("COFAX", strCoFax);
        editor.putString("COEMAIL", strCoEmail);
        editor.putString("COWEB", strCoWeb);
        editor.commit();
    }

    private void getCompany() {
        sp = getSharedPreferences(PREF_COMPANY, 0);

        // A missing CONAME shows the placeholder company name, and the other fields default to
        // empty.
        strCoName = sp.getString("CONAME", "Sample Trading Co");
        strCoAdd = sp.getString("COADD", "");
        strCoTel = sp.getString("COTEL", "");
        strCoFax = sp.getString("COFAX", "");
        strCoEmail = sp.getString("COEMAIL", "");
        strCoWeb = sp.getString("COWEB", "");

        etCoName.setText(strCoName);
        etCoAdd.setText(strCoAdd);
        etCoTel.setText(strCoTel);
        etCoFax.setText(strCoFax);
        etCoEmail.setText(strCoEmail);
        etCoWeb.setText(strCoWeb);
    }

    private void getStatus() {
        spSub = getSharedPreferences(PREF_SUBSCRIBED, 0);
        // The default is a sentence rather than an empty string, but any value other than
        // SUBSCRIBED, including this default, takes the inactive branch.
        strStatus = spSub.getString("SUBSCRIBE_STATUS", "Subscription Status: Not available!");

        if (strStatus.toString().equals("SUBSCRIBED")) {
            tvStatus.setText("Subscription is ACTIVE");
        } else {
            tvStatus.setText("Subscription is NOT ACTIVE");
            disableProfile();

        }
    }

    protected void startAnimatedActivity(Intent startIntent) {
        startActivity(startIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Only the company name field is locked; the other fields stay editable and savable.
     */
    private void disableProfile() {
        etCoName.setEnabled(false);
    }
}
