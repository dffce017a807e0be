package com.syrenix.sitereport;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.adapter.ProjectAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.util.ArrayList;

/**
 * The launcher: lists the stored projects, adds a new one, searches them by title, deletes one by
 * a swipe, and opens the company profile and the submitted reports from the menu.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    private SqliteDatabase mDatabase;
    private ProjectAdapter mAdapter;
    private ArrayList<ModelProject> allProject = new ArrayList<>();
    private RelativeLayout mContainer;
    RecyclerView rvProject;
    LinearLayoutManager linearLayoutManager;
    ItemTouchHelper itemTouchHelper;
    FloatingActionButton fabAdd;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDatabase = new SqliteDatabase(this);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);

        rvProject = (RecyclerView) findViewById(R.id.rvProject);
        linearLayoutManager = new LinearLayoutManager(this);
        rvProject.setLayoutManager(linearLayoutManager);
        rvProject.setHasFixedSize(true);

        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProjectInfo takes the new-project path when the flag is false.
                GenItem.bProEdit = false;
                startAnimatedActivity(new Intent(MainActivity.this, ProjectInfo.class));
            }
        });
    }

    /**
     * The list is read again on every return, so a project saved or deleted on another screen
     * shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadProject();
    }

    /**
     * A new adapter and swipe handler are built on each load, and both are given the same list, so
     * a swiped position names the project shown in that row.
     */
    private void loadProject() {
        allProject = mDatabase.listProject();
        mAdapter = new ProjectAdapter(this, allProject);
        rvProject.setAdapter(mAdapter);

        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(mAdapter, mDatabase, allProject));
        itemTouchHelper.attachToRecyclerView(rvProject);

        if (allProject.size() == 0) {
            Snackbar.make(mContainer, "No Project info in the database. Start adding now!",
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
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("search project title");
        searchView.setBackgroundResource(R.drawable.shape_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                // A swipe names its project by position in the full list, so it is off while a
                // search narrows the list.
                itemTouchHelper.attachToRecyclerView(newText.isEmpty() ? rvProject : null);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.profile) {
            startAnimatedActivity(new Intent(this, Profile.class));
            return true;
        } else if (id == R.id.submitted) {
            startAnimatedActivity(new Intent(this, SubmitReport4.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
