package com.syrenix.sitereport;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.adapter.ReportAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

/**
 * Lists the reports of one project, chosen by the PROID and PROTITLE extras, newest first. The add
 * button opens ReportInfo for a new report, and the search keeps the rows whose report number
 * matches.
 */
public class ListReport extends AppCompatActivity {

    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private ReportAdapter mAdapter;
    private ArrayList<ModelReport> allReport = new ArrayList<>();
    private RelativeLayout mContainer;
    RecyclerView rvReport;
    LinearLayoutManager linearLayoutManager;
    FloatingActionButton fabAdd;
    SearchView searchView;

    TextView tvProID, tvProTitle;
    String strProID, strProTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_report);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });

        Intent i = this.getIntent();
        strProID = i.getStringExtra("PROID");
        strProTitle = i.getStringExtra("PROTITLE");

        mDatabase = new SqliteDatabase(this);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        tvProID = (TextView) findViewById(R.id.tvProID);
        tvProTitle = (TextView) findViewById(R.id.tvProTitle);
        tvProID.setText(strProID);
        tvProTitle.setText(strProTitle);

        rvReport = (RecyclerView) findViewById(R.id.rvReport);
        linearLayoutManager = new LinearLayoutManager(this);
        rvReport.setLayoutManager(linearLayoutManager);
        rvReport.setHasFixedSize(true);

        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ReportInfo's new-report path reads exactly these two extras.
                GenItem.bRepEdit = false;
                Intent intent = new Intent(ListReport.this, ReportInfo.class);
                intent.putExtra("PROID", strProID);
                intent.putExtra("PROTITLE", strProTitle);
                startAnimatedActivity(intent);
            }
        });
    }

    /**
     * Read again on every return, so a report saved in ReportInfo shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadReport();
    }

    private void loadReport() {
        allReport = mDatabase.findReport(strProID);
        mAdapter = new ReportAdapter(this, allReport);
        rvReport.setAdapter(mAdapter);

        if (allReport.size() == 0) {
            Snackbar.make(mContainer, "No Report info in the database. Start adding now!",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        // Must follow startActivity directly for the transition to apply to that launch.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("search report no.");
        searchView.setBackgroundResource(R.drawable.shape_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }
}
