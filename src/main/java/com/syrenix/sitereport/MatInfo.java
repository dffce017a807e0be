/*
 * Lets the user view and add material entries for one project report. onCreate pulls the project
 * and report ids from the Intent, queries SqliteDatabase.findMaterial for matching rows, and lists
 * them in a RecyclerView beside a header of ids and title. On Save the description, unit and cost
 * inputs are checked in turn. Then getData, saveData, reloadList and clearData run in sequence,
 * passing values through the strDesc, strUnit and strCost fields. Close confirms before finishing
 * the activity, and the toolbar back arrow opens ListReport with the shown project id and title.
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
import com.syrenix.sitereport.adapter.MaterialAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class MatInfo extends AppCompatActivity {

    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private MaterialAdapter mAdapter;
    /**
     * Contents of the latest findMaterial query; a reload swaps in a new list rather than
     * extending this one.
     */
    private ArrayList<ModelMaterial> arrData = new ArrayList<ModelMaterial>();
    private ArrayList<ModelProject> allProject = new ArrayList<ModelProject>();
    private RelativeLayout mContainer;
    RecyclerView rvDetail;
    LinearLayoutManager linearLayoutManager;

    /**
     * No code here assigns it, so every ModelMaterial built by saveData gets Java's default 0.
     */
    int _id;

    TextView tvRepID, tvProID, tvProTitle;

    /**
     * Read once from the Intent extras in onCreate; an absent extra comes back as null and then
     * flows into queries and saved records.
     */
    String strProID, strRepID, strProTitle;
    /**
     * getData fills these right before saveData, so between saves they hold the last entry's text.
     */
    String strDesc, strUnit, strCost;
    String strCurr;

    EditText etDesc, etUnit, etCost;

    /**
     * A currency formatter for the default locale, created with the activity.
     */
    NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_info);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));

        // Sends the id and title taken from the header TextViews, which were filled from the PROID
        // extra and GenItem.sProTitle.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MatInfo.this, ListReport.class);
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
        // Decides the branch below and provides mAdapter's initial rows.
        arrData = mDatabase.findMaterial(strProID, strRepID);

        mAdapter = new MaterialAdapter(MatInfo.this, arrData);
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

        // The list becomes visible in both cases; only an empty result triggers the Snackbar
        // prompting the user to add entries.
        if (arrData.size() > 0) {
            rvDetail.setVisibility(View.VISIBLE);
            arrData = mDatabase.findMaterial(strProID, strRepID);
            rvDetail.setAdapter(new MaterialAdapter(MatInfo.this, arrData));
            // The adapter left attached here is mAdapter, made from the first query.
            rvDetail.setAdapter(mAdapter);

        } else {
            rvDetail.setVisibility(View.VISIBLE);

            Snackbar.make(mContainer, "No Material info in the database. Start adding now!",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        // Must come after tvProTitle is looked up, since it sets that view's text.
        getProInfo();

        tvProID.setText(strProID);
        tvRepID.setText(strRepID);


    }


    /**
     * Loads the project by id into allProject, but the title shown comes from the static
     * GenItem.sProTitle, not the PROTITLE extra.
     */
    private void getProInfo() {

        allProject = mDatabase.getProjectByID(strProID);

        tvProTitle.setText(GenItem.sProTitle);

    }

    /**
     * Fetches the rows again and attaches a new adapter, so an entry just written by saveData is
     * listed.
     */
    private void reloadList() {

        arrData = mDatabase.findMaterial(strProID, strRepID);
        mAdapter = new MaterialAdapter(MatInfo.this, arrData);
        rvDetail.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the text as entered, untrimmed; empty inputs were already refused, but input of only
     * spaces passes TextUtils.isEmpty.
     */
    private void getData() {

        strDesc = etDesc.getText().toString();
        strUnit = etUnit.getText().toString();
        strCost = etCost.getText().toString();

    }

    /**
     * Combines the Intent ids with the text from getData; calling it before getData would store
     * the previous entry's values.
     */
    private void saveData() {

        ModelMaterial data = new ModelMaterial(_id, strProID, strRepID, strDesc, strUnit, strCost);
        mDatabase.addMaterial(data);

    }

    /**
     * Saves the default locale's currency symbol into strCurr; Currency.getInstance throws
     * IllegalArgumentException if that locale's country is unsupported.
     */
    private void getCurr() {

        strCurr = Currency.getInstance(Locale.getDefault()).getSymbol();
    }

    /**
     * Must follow getData, otherwise the save would see empty strings.
     */
    private void clearData() {

        etDesc.setText("");
        etUnit.setText("");
        etCost.setText("");
    }

    /**
     * The slide animations only apply when overridePendingTransition directly follows
     * startActivity.
     */
    protected void startAnimatedActivity(Intent i) {

        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_close, menu);
        // Returning true shows the save and close items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:

                // Checked in order description, units, cost; the first empty one ends the save.
                // For example, an empty description is flagged even if the other two are filled,
                // and nothing is stored.
                if (TextUtils.isEmpty(etDesc.getText().toString())) {
                    etDesc.setError("Enter Material Descriptions!");
                    etDesc.requestFocus();
                    Snackbar.make(mContainer, "You must enter the Material Descriptions!",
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
                // Capture, store, re-query so the new row is listed, then clear; any other order
                // saves stale or blank values.
                getData();
                saveData();
                reloadList();
                clearData();
                etDesc.requestFocus();
                Snackbar.make(mContainer, "Material saved!", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                return true;

            case R.id.close:
                // YES finishes the activity; CANCEL only dismisses the dialog and keeps what was
                // typed.
                AlertDialog.Builder dialog = new AlertDialog.Builder(MatInfo.this);
                dialog.setTitle("Material Information");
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
                // Anything besides save and close goes to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Asks the input method service to hide the keyboard for the window of the view that currently
     * holds focus.
     */
    public void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }
}
