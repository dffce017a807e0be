/*
 * Lets the user view and add manpower entries for one project report. On creation it takes the
 * project and report ids from the Intent, fetches matching rows with SqliteDatabase.findManpower,
 * and shows them in a RecyclerView under a header of ids and title. Saving checks the description,
 * unit and cost fields, then getData, saveData, reloadList and clearData run in order, sharing the
 * entered text through strDesc, strUnit and strCost. The close item confirms before finishing,
 * while the toolbar back arrow opens ListReport with the displayed project id and title.
 */
package com.syrenix.sitereport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.adapter.ManAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class ManInfo extends AppCompatActivity {

    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private ManAdapter mAdapter;
    /**
     * Rows from the most recent findManpower query; each reload replaces this list instead of
     * adding to it.
     */
    private ArrayList<ModelMan> arrData = new ArrayList<ModelMan>();
    private ArrayList<ModelProject> allProject = new ArrayList<ModelProject>();
    private RelativeLayout mContainer;
    RecyclerView rvDetail;
    LinearLayoutManager linearLayoutManager;

    /**
     * Never assigned in this class, so it stays at Java's default 0 for every ModelMan that
     * saveData builds.
     */
    int _id;

    TextView tvRepID, tvProID, tvProTitle;

    /**
     * Taken once from the Intent extras in onCreate; a missing extra yields null from
     * getStringExtra, and that null is then used in queries and saved rows.
     */
    String strProID, strRepID, strProTitle;
    /**
     * Written by getData just before saveData, so between saves they still carry the previous
     * entry.
     */
    String strDesc, strUnit, strCost;
    String strCurr;

    EditText etDesc, etUnit, etCost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_info);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));

        // Takes the id and title from the header TextViews, which onCreate set from the PROID
        // extra and GenItem.sProTitle.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ManInfo.this, ListReport.class);
                i.putExtra("PROID", tvProID.getText().toString());
                i.putExtra("PROTITLE", tvProTitle.getText().toString());
                startAnimatedActivity(i);

            }
        });

        Intent i = this.getIntent();
        strProID = i.getStringExtra("PROID");
        strRepID = i.getStringExtra("REPID");
        strProTitle = i.getStringExtra("PROTITLE");

        mDatabase = new SqliteDatabase(this);
        // This load decides the branch below and supplies mAdapter's data.
        arrData = mDatabase.findManpower(strProID, strRepID);

        mAdapter = new ManAdapter(ManInfo.this, arrData);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);

        etDesc = (EditText) findViewById(R.id.etDesc);
        etUnit = (EditText) findViewById(R.id.etUnit);
        etCost = (EditText) findViewById(R.id.etCost);
        tvRepID = (TextView) findViewById(R.id.tvRepID);
        tvProID = (TextView) findViewById(R.id.tvProID);
        tvProTitle = (TextView) findViewById(R.id.tvProTitle);

        rvDetail = (RecyclerView) findViewById(R.id.list_detail);
        linearLayoutManager = new LinearLayoutManager(this);
        rvDetail.setLayoutManager(linearLayoutManager);
        rvDetail.setHasFixedSize(true);

        // The list is made visible either way; the Snackbar asking for input appears only when no
        // rows were found.
        if (arrData.size() > 0) {
            rvDetail.setVisibility(View.VISIBLE);
            arrData = mDatabase.findManpower(strProID, strRepID);
            rvDetail.setAdapter(new ManAdapter(ManInfo.this, arrData));
            // After this branch the attached adapter is mAdapter, built from the first query.
            rvDetail.setAdapter(mAdapter);

        } else {
            rvDetail.setVisibility(View.VISIBLE);

            Snackbar.make(mContainer, "No Manpower info in the database. Start adding now!",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        // Runs after tvProTitle is found because it writes the title into that view.
        getProInfo();

        tvProID.setText(strProID);
        tvRepID.setText(strRepID);


    }


    /**
     * Fetches the project by id into allProject, while the displayed title is read from the static
     * GenItem.sProTitle rather than the PROTITLE extra.
     */
    private void getProInfo() {

        allProject = mDatabase.getProjectByID(strProID);

        tvProTitle.setText(GenItem.sProTitle);

    }

    /**
     * Re-queries and attaches a new adapter, so a row just stored by saveData shows up in the
     * list.
     */
    private void reloadList() {

        arrData = mDatabase.findManpower(strProID, strRepID);
        mAdapter = new ManAdapter(ManInfo.this, arrData);
        rvDetail.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies text as typed, with no trimming; empty fields were rejected before this runs, though
     * whitespace alone passes TextUtils.isEmpty.
     */
    private void getData() {

        strDesc = etDesc.getText().toString();
        strUnit = etUnit.getText().toString();
        strCost = etCost.getText().toString();

    }

    /**
     * Uses the Intent ids plus the text captured by getData, which must run first or the prior
     * entry's values get stored.
     */
    private void saveData() {

        ModelMan data = new ModelMan(_id, strProID, strRepID, strDesc, strUnit, strCost);
        mDatabase.addMan(data);

    }

    /**
     * Puts the default locale's currency symbol into strCurr; Currency.getInstance throws
     * IllegalArgumentException when the locale's country is not supported.
     */
    private void getCurr() {

        strCurr = Currency.getInstance(Locale.getDefault()).getSymbol();
    }

    /**
     * Runs after getData; clearing earlier would cause empty strings to be saved.
     */
    private void clearData() {

        etDesc.setText("");
        etUnit.setText("");
        etCost.setText("");
    }

    /**
     * overridePendingTransition has to come right after startActivity for the slide animations to
     * apply.
     */
    protected void startAnimatedActivity(Intent i) {

        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_close, menu);
        // Returning true displays the save and close items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:

                // Checks go description, units, cost, and the first empty field ends the save;
                // with description and units filled but cost empty, only the cost field is flagged
                // and nothing is stored.
                if (TextUtils.isEmpty(etDesc.getText().toString())) {
                    etDesc.setError("Enter Manpower Descriptions!");
                    etDesc.requestFocus();
                    Snackbar.make(mContainer, "You must enter the Manpower Descriptions!",
                            Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return true;
                }
                if (TextUtils.isEmpty(etUnit.getText().toString())) {
                    etUnit.setError("Enter No of Unit!");
                    etUnit.requestFocus();
                    Snackbar.make(mContainer, "You must enter the No of Unit!",
                            Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return true;
                }
                if (TextUtils.isEmpty(etCost.getText().toString())) {
                    etCost.setError("Enter Cost!");
                    etCost.requestFocus();
                    Snackbar.make(mContainer, "You must enter the Cost!",
                            Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    return true;
                }
                // Capture, store, re-query so the new row appears, then clear the inputs; changing
                // this order saves stale or empty values.
                getData();
                saveData();
                reloadList();
                clearData();
                etDesc.requestFocus();
                Snackbar.make(mContainer, "Manpower saved!", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                return true;
            case R.id.close:
                // YES finishes the activity; CANCEL just closes the dialog and keeps the typed
                // values.
                AlertDialog.Builder dialog = new AlertDialog.Builder(ManInfo.this);
                dialog.setTitle("Manpower Report Information");
                dialog.setIcon(R.drawable.ic_sr_100);
                dialog.setMessage("Sure to close?");

                dialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                finish();

                            }
                        });

                dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                dialog.create().show();
                return true;
            default:
                // Items other than save and close go to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Hides the soft keyboard attached to the window of the currently focused view, with no extra
     * flags.
     */
    public void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }
}
