/*
 * Lets the user view and add machinery entries for one project report. onCreate reads the project
 * and report ids from the launching Intent, loads the matching rows with
 * SqliteDatabase.findMachine into a RecyclerView, and fills the header views. The Save menu item
 * checks the three input fields in order. It then runs getData, saveData, reloadList and clearData
 * in sequence, and these pass the entered text through the strDesc, strUnit and strCost fields.
 * Close asks for confirmation before finishing, and the toolbar back arrow opens ListReport with
 * the shown project id and title.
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
import com.syrenix.sitereport.adapter.MachAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class MachInfo extends AppCompatActivity {

    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private MachAdapter mAdapter;
    /**
     * Holds the rows from the latest findMachine query; each reload replaces the list rather than
     * appending to it.
     */
    private ArrayList<ModelMach> arrData = new ArrayList<ModelMach>();
    private ArrayList<ModelProject> allProject = new ArrayList<ModelProject>();
    private RelativeLayout mContainer;
    RecyclerView rvDetail;
    LinearLayoutManager linearLayoutManager;

    /**
     * Nothing in this class assigns this, so it keeps Java's default 0 and every saved ModelMach
     * is built with 0 here.
     */
    int _id;

    TextView tvRepID, tvProID, tvProTitle;

    /**
     * Set once in onCreate from the Intent extras; getStringExtra gives null when an extra is
     * absent, and that null then reaches the queries and saved records.
     */
    String strProID, strRepID, strProTitle;
    /**
     * Filled by getData right before saveData, so between saves they hold the previous entry's
     * text.
     */
    String strDesc, strUnit, strCost;
    String strCurr;

    EditText etDesc, etUnit, etCost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mach_info);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));

        // Reads the id and title back from the header TextViews, which onCreate filled from the
        // PROID extra and GenItem.sProTitle.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MachInfo.this, ListReport.class);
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
        // This first query only decides which branch below runs and seeds mAdapter.
        arrData = mDatabase.findMachine(strProID, strRepID);

        mAdapter = new MachAdapter(MachInfo.this, arrData);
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

        // Both branches make the list visible; only an empty result shows the prompt Snackbar.
        if (arrData.size() > 0) {
            rvDetail.setVisibility(View.VISIBLE);
            arrData = mDatabase.findMachine(strProID, strRepID);
            rvDetail.setAdapter(new MachAdapter(MachInfo.this, arrData));
            // mAdapter, built from the first query, is the adapter left attached after this
            // branch.
            rvDetail.setAdapter(mAdapter);

        } else {
            rvDetail.setVisibility(View.VISIBLE);

            Snackbar.make(mContainer, "No Machinery info in the database. Start adding now!",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        // Must run after tvProTitle is looked up, since it writes into that view.
        getProInfo();

        tvProID.setText(strProID);
        tvRepID.setText(strRepID);


    }


    /**
     * Loads the project by id into allProject, but the title text comes from the static
     * GenItem.sProTitle, not from the PROTITLE extra.
     */
    private void getProInfo() {

        allProject = mDatabase.getProjectByID(strProID);

        tvProTitle.setText(GenItem.sProTitle);

    }

    /**
     * Queries again and attaches a fresh adapter, so the list shows exactly what the database
     * holds, including a row just added by saveData.
     */
    private void reloadList() {

        arrData = mDatabase.findMachine(strProID, strRepID);
        mAdapter = new MachAdapter(MachInfo.this, arrData);
        rvDetail.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the raw text without trimming; the save branch has already rejected empty fields, but
     * a lone space passes because TextUtils.isEmpty only checks for length zero.
     */
    private void getData() {

        strDesc = etDesc.getText().toString();
        strUnit = etUnit.getText().toString();
        strCost = etCost.getText().toString();

    }

    /**
     * Builds the record from the Intent ids and the text captured by getData, so getData must run
     * first or the previous entry's values would be saved.
     */
    private void saveData() {

        ModelMach data = new ModelMach(_id, strProID, strRepID, strDesc, strUnit, strCost);
        mDatabase.addMach(data);

    }

    /**
     * Stores the default locale's currency symbol in strCurr; Currency.getInstance throws
     * IllegalArgumentException for a locale with no supported country.
     */
    private void getCurr() {

        strCurr = Currency.getInstance(Locale.getDefault()).getSymbol();
    }

    /**
     * Must run after getData, since clearing first would leave empty strings to be saved.
     */
    private void clearData() {

        etDesc.setText("");
        etUnit.setText("");
        etCost.setText("");
    }

    /**
     * overridePendingTransition must follow startActivity directly to apply the slide animations
     * to that transition.
     */
    protected void startAnimatedActivity(Intent i) {

        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_close, menu);
        // Returning true makes the save and close items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:

                // The fields are checked in order description, units, cost, and the first empty
                // one stops the save; for example, a description with an empty unit field flags
                // only the unit field and nothing is stored.
                if (TextUtils.isEmpty(etDesc.getText().toString())) {
                    etDesc.setError("Enter Machinery Descriptions!");
                    etDesc.requestFocus();
                    Snackbar.make(mContainer, "You must enter the Machinery Descriptions!",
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
                // Order matters: capture the text, store it, re-query so the new row appears, then
                // clear the inputs for the next entry.
                getData();
                saveData();
                reloadList();
                clearData();
                etDesc.requestFocus();
                Snackbar.make(mContainer, "Machinery saved!", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                return true;
            case R.id.close:
                // YES finishes this activity; CANCEL only dismisses the dialog and leaves the
                // inputs as they are.
                AlertDialog.Builder dialog = new AlertDialog.Builder(MachInfo.this);
                dialog.setTitle("Machinery Report Information");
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
                // Passes any item other than save and close to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Asks the input method service to hide the keyboard tied to the window of the view that
     * currently has focus.
     */
    public void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }
}
