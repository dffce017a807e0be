package com.syrenix.sitereport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.database.SqliteDatabase;

/**
 * Screen for creating a new project or editing an existing one. GenItem.bProEdit decides which
 * path is taken. When editing, every field comes from the extras ProjectAdapter puts.
 */
public class ProjectInfo extends AppCompatActivity {
    private SqliteDatabase mDatabase;
    Toolbar toolbar;
    String proid, protitle, prolocation, prodesc, prolat, prolon, prolocimage;

    TextView tvProID;
    EditText etProTitle, etProLocation, etProDesc, etProLat, etProLon, etProLocImage;

    private RelativeLayout mContainer;

    /**
     * Never assigned, so a new project is built with id 0; SQLite gives the row its own id.
     */
    int _id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info);

        // Add the ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDatabase = new SqliteDatabase(this);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);

        tvProID = (TextView) findViewById(R.id.tvProID);
        etProTitle = (EditText) findViewById(R.id.etProTitle);
        etProLocation = (EditText) findViewById(R.id.etProLocation);
        etProDesc = (EditText) findViewById(R.id.etProDesc);
        etProLat = (EditText) findViewById(R.id.etProLat);
        etProLon = (EditText) findViewById(R.id.etProLon);
        etProLocImage = (EditText) findViewById(R.id.etProLocImage);

        // A new project starts with empty fields.
        if (GenItem.bProEdit) {
            bindData();
        }
    }

    /**
     * Copies the project extras into the fields and widgets.
     */
    private void bindData() {
        Intent intent = getIntent();
        proid = intent.getStringExtra("PROID");
        protitle = intent.getStringExtra("PROTITLE");
        prolocation = intent.getStringExtra("PROLOCATION");
        prodesc = intent.getStringExtra("PRODESC");
        prolat = intent.getStringExtra("PROLAT");
        prolon = intent.getStringExtra("PROLON");
        prolocimage = intent.getStringExtra("PROLOCIMAGE");

        tvProID.setText(proid);
        etProTitle.setText(protitle);
        etProLocation.setText(prolocation);
        etProDesc.setText(prodesc);
        etProLat.setText(prolat);
        etProLon.setText(prolon);
        etProLocImage.setText(prolocimage);
    }

    /**
     * An empty latitude or longitude is stored as "0": ProjectAdapter parses both as numbers, and
     * its Map button refuses a longitude of 0.
     */
    private void getData() {
        protitle = etProTitle.getText().toString();
        prolocation = etProLocation.getText().toString();
        prodesc = etProDesc.getText().toString();
        prolat = etProLat.getText().toString();
        prolon = etProLon.getText().toString();
        prolocimage = etProLocImage.getText().toString();
        if (TextUtils.isEmpty(prolat)) {
            prolat = "0";
        }
        if (TextUtils.isEmpty(prolon)) {
            prolon = "0";
        }
    }

    /**
     * Reads only the fields; getData must run first. An edit also renames the title copy kept on
     * each of the project's reports.
     */
    private void saveProject() {
        if (GenItem.bProEdit) {
            ModelProject project = new ModelProject(Integer.valueOf(proid), protitle, prolocation, prodesc, prolat, prolon, prolocimage);
            mDatabase.updateProject(project);

            ModelReport report = new ModelReport(_id, proid, protitle, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null, null, null, null);
            mDatabase.updateReportProTitle(report);
        } else {
            ModelProject project = new ModelProject(_id, protitle, prolocation, prodesc, prolat, prolon, prolocimage);
            mDatabase.addProject(project);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.close) {
            // Closing drops unsaved edits. Only YES finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Project Information");
            builder.setIcon(R.drawable.ic_sr_100);
            builder.setMessage("Sure to close?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();

            return true;
        } else if (id == R.id.save) {

            // The title is the only field required.
            if (TextUtils.isEmpty(etProTitle.getText().toString())) {
                etProTitle.setError("Enter Project Title!");
                etProTitle.requestFocus();

                Snackbar.make(mContainer, "You must enter at least the Project Title!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return true;
            }
            // ProjectAdapter parses both coordinates as numbers, so text that is none is refused.
            for (EditText etCoordinate : new EditText[] {etProLat, etProLon}) {
                try {
                    if (!TextUtils.isEmpty(etCoordinate.getText().toString())) {
                        Float.parseFloat(etCoordinate.getText().toString());
                    }
                } catch (NumberFormatException e) {
                    etCoordinate.setError("Enter a number!");
                    etCoordinate.requestFocus();
                    return true;
                }
            }
            getData();
            saveProject();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Project Information");
            builder.setIcon(R.drawable.ic_sr_100);
            builder.setMessage("Information saved!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
            builder.create().show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
