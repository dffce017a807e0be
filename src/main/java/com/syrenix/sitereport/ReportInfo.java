/*
 * Creates or edits one site report, stored through SqliteDatabase. In onCreate, GenItem.bRepEdit
 * picks the mode: edit mode fills every widget from Intent extras through bindData, and new mode
 * takes only the project id and title from the Intent. Weather and work-type checkboxes become
 * "Yes"/"No" strings in fields, and two bottom panels slide in and out to show them. The Save menu
 * item checks that a report number is present, copies the widgets into fields with getData, then
 * saveReport updates or inserts the row. The edit flag, proid and repid survive recreation through
 * the saved instance state.
 */
package com.syrenix.sitereport;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.database.SqliteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReportInfo extends AppCompatActivity {
    private SqliteDatabase mDatabase;
    Toolbar toolbar;
    /**
     * Report values that saveReport passes to ModelReport; in edit mode bindData first loads them
     * from Intent extras, and getData overwrites them from the widgets just before saving.
     */
    String repid, repproid, repprotitle, repno, repdate, repmemo, repremark, repstatus, reppdf;
    /**
     * Each weather flag holds "Yes" or "No"; repwea holds the free text typed into etWea.
     */
    String repwea, repsunny, reprainy, repsnow, repstorm, repcloudy;
    String reparch, repcivil, repstruc, repmech, repelec;
    /**
     * Project id and title as received in edit mode or restored from saved state; saveReport
     * writes repproid instead, which getData reads back from tvRepProID.
     */
    String proid, protitle;

    TextView tvRepID, tvRepProID, tvRepProTitle;
    EditText etRepNo, etRepDate, etRepMemo, etRepRemark, etRepPDF, etWea;
    ImageButton ibWeather, ibWeatherBottom, ibType, ibTypeBottom;
    boolean bWeaOpen;
    /**
     * Built when the activity is created, so the date picker opens at the creation-time date until
     * the user picks one; in edit mode it does not start at the stored repdate.
     */
    final Calendar myCalendar = Calendar.getInstance();
    CheckBox chkSunny, chkRainy, chkSnow, chkStorm, chkCloudy;
    CheckBox chkArch, chkCivil, chkStruc, chkMech, chkElec;

    View supportLayout;
    View supportLayoutWorktype;
    RelativeLayout relativelayoutWeather;

    private RelativeLayout mContainer;
    private ArrayList<ModelProject> allProject = new ArrayList<>();

    ListReport listReport;

    /**
     * Id handed to ModelReport for a new report; this class never assigns it, so here it keeps the
     * int default of 0.
     */
    int _id;

    /**
     * Keeps the edit flag and both ids so that onCreate can restore them before it queries the
     * project and binds data.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("BEDIT", GenItem.bRepEdit);
        savedInstanceState.putString("PROID", proid);
        savedInstanceState.putString("REPID", repid);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info);

        // Restoring here, before getProInfo runs, lets the project lookup use the saved proid
        // after recreation.
        if (savedInstanceState != null) {
            GenItem.bRepEdit = savedInstanceState.getBoolean("BEDIT");
            proid = savedInstanceState.getString("PROID");
            repid = savedInstanceState.getString("REPID");
        }

        // Add the ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow closes the screen at once, with no confirmation and no save, unlike the
        // Close menu item.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The database helper has to exist before getProInfo queries it a few lines below.
        mDatabase = new SqliteDatabase(this);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);

        tvRepID = (TextView) findViewById(R.id.tvRepID);
        tvRepProID = (TextView) findViewById(R.id.tvProID);
        tvRepProTitle = (TextView) findViewById(R.id.tvRepProTitle);
        etRepNo = (EditText) findViewById(R.id.etRepNo);
        etRepDate = (EditText) findViewById(R.id.etRepDate);
        etRepMemo = (EditText) findViewById(R.id.etRepMemo);
        etRepRemark = (EditText) findViewById(R.id.etRepRemark);
        etRepPDF = (EditText) findViewById(R.id.etRepPDF);
        etWea = (EditText) findViewById(R.id.etWea);

        // weather & work type
        ibWeather = (ImageButton) findViewById(R.id.ibWeather);
        ibWeatherBottom = (ImageButton) findViewById(R.id.ibWeatherBottom);
        ibType = (ImageButton) findViewById(R.id.ibType);
        ibTypeBottom = (ImageButton) findViewById(R.id.ibTypeBottom);

        chkSunny = (CheckBox) findViewById(R.id.chkSunny);
        chkRainy = (CheckBox) findViewById(R.id.chkRainy);
        chkSnow = (CheckBox) findViewById(R.id.chkSnow);
        chkStorm = (CheckBox) findViewById(R.id.chkStorm);
        chkCloudy = (CheckBox) findViewById(R.id.chkCloudy);

        // Every weather checkbox recomputes all five weather flags, so the fields track the boxes
        // between saves.
        chkSunny.setOnClickListener(chkSunnyOnClickListener);
        chkRainy.setOnClickListener(chkRainyOnClickListener);
        chkSnow.setOnClickListener(chkSnowOnClickListener);
        chkStorm.setOnClickListener(chkStormOnClickListener);
        chkCloudy.setOnClickListener(chkCloudyOnClickListener);

        chkArch = (CheckBox) findViewById(R.id.chkArch);
        chkCivil = (CheckBox) findViewById(R.id.chkCivil);
        chkStruc = (CheckBox) findViewById(R.id.chkStruc);
        chkMech = (CheckBox) findViewById(R.id.chkMech);
        chkElec = (CheckBox) findViewById(R.id.chkElec);

        // The work-type checkboxes likewise recompute all five work-type flags on each click.
        chkArch.setOnClickListener(chkArchOnClickListener);
        chkCivil.setOnClickListener(chkCivilOnClickListener);
        chkStruc.setOnClickListener(chkStrucOnClickListener);
        chkMech.setOnClickListener(chkMechOnClickListener);
        chkElec.setOnClickListener(chkElecOnClickListener);

        // The sliding support views
        supportLayout = findViewById(R.id.support_layout);
        supportLayoutWorktype = findViewById(R.id.support_layout_worktype);

        // Get project information to display
        getProInfo();

        etRepDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports the chosen date to the date listener, which updates
                // myCalendar and the text field.
                new DatePickerDialog(ReportInfo.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        if(GenItem.bRepEdit == true) {
            // Edit mode: bindData needs all ten flag extras to be present, because it calls equals
            // on each one.
            bindData();
        }
        else {
            // Get the transferred data from source activity.
            Intent intent = getIntent();
            repproid = intent.getStringExtra("PROID");
            repprotitle = intent.getStringExtra("PROTITLE");
            tvRepProID.setText(repproid);
            tvRepProTitle.setText(repprotitle);
        }

        ibWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View sView = findViewById(R.id.support_layout);
                ViewGroup container = findViewById(R.id.main_activity_container);
                // Slide the weather panel in from the bottom
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(600);
                transition.addTarget(R.id.support_layout);
                TransitionManager.beginDelayedTransition(container, transition);
                sView.setVisibility(View.VISIBLE);
            }
        });

        ibWeatherBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View sView = findViewById(R.id.support_layout);
                ViewGroup container = findViewById(R.id.main_activity_container);
                // Slide the weather panel out to the bottom
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(600);
                transition.addTarget(R.id.support_layout);
                TransitionManager.beginDelayedTransition(container, transition);
                // GONE removes the panel from layout, so the slide-out ends with the space freed,
                // not just hidden.
                sView.setVisibility(View.GONE);
            }
        });

        ibType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View sView = findViewById(R.id.support_layout_worktype);
                ViewGroup container = findViewById(R.id.main_activity_container);
                // Slide the work type panel in from the bottom
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(600);
                transition.addTarget(R.id.support_layout_worktype);
                TransitionManager.beginDelayedTransition(container, transition);
                sView.setVisibility(View.VISIBLE);
            }
        });

        ibTypeBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View sView = findViewById(R.id.support_layout_worktype);
                ViewGroup container = findViewById(R.id.main_activity_container);
                // Slide the work type panel out to the bottom
                Transition transition = new Slide(Gravity.BOTTOM);
                transition.setDuration(600);
                transition.addTarget(R.id.support_layout_worktype);
                TransitionManager.beginDelayedTransition(container, transition);
                sView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Receives the picked date from the dialog opened by etRepDate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker and Calendar both count months from zero, so monthOfYear is stored as
            // given; January arrives as 0 and stays 0.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }

    };

    /**
     * Loads the project rows for proid into allProject and shows the title held in
     * GenItem.sProTitle.
     */
    private void getProInfo()
    {
        allProject = mDatabase.getProjectByID(proid);

        tvRepProTitle.setText(GenItem.sProTitle);
    }

    private void updateDate() {
        // Gives a two-digit day, two-digit month and the last two digits of the year, separated by
        // slashes; Locale.US keeps the digits ASCII whatever the device locale is.
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etRepDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Needs getData to run first, because it reads only fields and never the widgets.
     */
    private void saveReport()
    {
        if(GenItem.bRepEdit) {
            // Integer.valueOf throws NumberFormatException unless repid holds a decimal integer
            // string, so edit mode needs the REPID extra to be numeric.
            ModelReport rep = new ModelReport(Integer.valueOf(repid), repproid, repprotitle, repno, repdate, repmemo, repremark, repstatus, reppdf,
                    repwea, repsunny, reprainy, repsnow, repstorm, repcloudy,
                    reparch, repcivil, repstruc, repmech, repelec);

            mDatabase.updateReport(rep);
        }
        else {
            // Insert path: the id passed is _id, while the other values come from getData.
            ModelReport rep = new ModelReport(_id, repproid, repprotitle, repno, repdate, repmemo, repremark,
                    repstatus, reppdf, repwea, repsunny, reprainy, repsnow, repstorm, repcloudy,
                    reparch, repcivil, repstruc, repmech, repelec);

            mDatabase.addReport(rep);
        }
    }

    /**
     * Copies every extra into its field and widget; it reads the Intent even after recreation, so
     * the extras replace the restored proid and repid.
     */
    private void bindData()
    {
        // Get the transferred data from source activity.
        Intent intent = getIntent();
        repid = intent.getStringExtra("REPID");
        // The project id goes into proid, not repproid; getData later fills repproid from
        // tvRepProID, which shows this value.
        proid = intent.getStringExtra("REPPROID");
        protitle = intent.getStringExtra("REPPROTITLE");
        repno = intent.getStringExtra("REPNO");
        repdate = intent.getStringExtra("REPDATE");
        repmemo = intent.getStringExtra("REPMEMO");
        repremark = intent.getStringExtra("REPREMARK");
        repstatus = intent.getStringExtra("REPSTATUS");
        reppdf = intent.getStringExtra("REPPDF");
        repwea = intent.getStringExtra("REPWEA");
        repsunny = intent.getStringExtra("REPSUNNY");
        reprainy = intent.getStringExtra("REPRAINY");
        repsnow = intent.getStringExtra("REPSNOW");
        // The storm flag travels under the key REPSTORMY, unlike the other flag keys.
        repstorm = intent.getStringExtra("REPSTORMY");
        repcloudy = intent.getStringExtra("REPCLOUDY");
        reparch = intent.getStringExtra("REPARCH");
        repcivil = intent.getStringExtra("REPCIVIL");
        repstruc = intent.getStringExtra("REPSTRUC");
        repmech = intent.getStringExtra("REPMECH");
        repelec = intent.getStringExtra("REPELEC");

        tvRepProID.setText(proid);
        tvRepProTitle.setText(protitle);
        etRepNo.setText(repno);
        etRepDate.setText(repdate);
        etRepMemo.setText(repmemo);
        etRepRemark.setText(repremark);
        etRepPDF.setText(reppdf);
        etWea.setText(repwea);

        // Only the exact string "Yes" ticks a box; "yes", "No" or an empty string leave it
        // unticked, and a missing extra throws NullPointerException.
        if(repsunny.equals("Yes")) {
            chkSunny.setChecked(true);
        }
        else {
            chkSunny.setChecked(false);
        }
        if(reprainy.equals("Yes")) {
            chkRainy.setChecked(true);
        }
        else {
            chkRainy.setChecked(false);
        }
        if(repsnow.equals("Yes")) {
            chkSnow.setChecked(true);
        }
        else {
            chkSnow.setChecked(false);
        }
        if(repstorm.equals("Yes")) {
            chkStorm.setChecked(true);
        }
        else {
            chkStorm.setChecked(false);
        }
        if(repcloudy.equals("Yes")) {
            chkCloudy.setChecked(true);
        }
        else {
            chkCloudy.setChecked(false);
        }

        if(reparch.equals("Yes")) {
            chkArch.setChecked(true);
        }
        else {
            chkArch.setChecked(false);
        }
        if(repcivil.equals("Yes")) {
            chkCivil.setChecked(true);
        }
        else {
            chkCivil.setChecked(false);
        }
        if(repstruc.equals("Yes")) {
            chkStruc.setChecked(true);
        }
        else {
            chkStruc.setChecked(false);
        }
        if(repmech.equals("Yes")) {
            chkMech.setChecked(true);
        }
        else {
            chkMech.setChecked(false);
        }
        if(repelec.equals("Yes")) {
            chkElec.setChecked(true);
        }
        else {
            chkElec.setChecked(false);
        }
    }

    /**
     * Builds the save values from what the screen shows, so edits made after bindData win over the
     * original extras.
     */
    private void getData()
    {
        repproid = tvRepProID.getText().toString();
        repprotitle = tvRepProTitle.getText().toString();
        repno = etRepNo.getText().toString();
        repdate = etRepDate.getText().toString();
        repmemo = etRepMemo.getText().toString();
        repremark = etRepRemark.getText().toString();
        // Each save, whether insert or update, stamps the status as ACTIVE.
        repstatus = "ACTIVE";
        reppdf = etRepPDF.getText().toString();
        repwea = etWea.getText().toString();

        // Flags are recomputed here, so they match the boxes even if no checkbox was clicked since
        // bindData.
        checkWeatherType();
        checkWorkType();

    }

    /**
     * overridePendingTransition has to follow startActivity directly for the custom slide
     * animations to apply to that switch.
     */
    protected void startAnimatedActivity(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The five weather listeners share one action: rebuild the weather flags.
     */
    View.OnClickListener chkSunnyOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWeatherType();
        }
    };

    View.OnClickListener chkRainyOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWeatherType();
        }
    };

    View.OnClickListener chkSnowOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWeatherType();
        }
    };
    View.OnClickListener chkStormOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWeatherType();
        }
    };
    View.OnClickListener chkCloudyOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWeatherType();
        }
    };
    /**
     * Maps each weather box to "Yes" or "No"; for example, ticking only Rainy and Cloudy gives No,
     * Yes, No, No, Yes for sunny, rainy, snow, storm and cloudy.
     */
    private void checkWeatherType() {
        if(chkSunny.isChecked()) {
            repsunny = "Yes";
        }
        else {
            repsunny = "No";
        }

        if(chkRainy.isChecked()) {
            reprainy = "Yes";
        }
        else {
            reprainy = "No";
        }

        if(chkSnow.isChecked()) {
            repsnow = "Yes";
        }
        else {
            repsnow = "No";
        }

        if(chkStorm.isChecked()) {
            repstorm = "Yes";
        }
        else {
            repstorm = "No";
        }

        if(chkCloudy.isChecked()) {
            repcloudy = "Yes";
        }
        else {
            repcloudy = "No";
        }
    }

    /**
     * The five work-type listeners share one action: rebuild the work-type flags.
     */
    View.OnClickListener chkArchOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWorkType();
        }
    };

    View.OnClickListener chkCivilOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWorkType();
        }
    };

    View.OnClickListener chkStrucOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWorkType();
        }
    };

    View.OnClickListener chkMechOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWorkType();
        }
    };

    View.OnClickListener chkElecOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            checkWorkType();
        }
    };

    /**
     * Same mapping as checkWeatherType for the architecture, civil, structural, mechanical and
     * electrical boxes.
     */
    private void checkWorkType() {
        if(chkArch.isChecked()) {
            reparch = "Yes";
        }
        else {
            reparch = "No";
        }

        if(chkCivil.isChecked()) {
            repcivil = "Yes";
        }
        else {
            repcivil = "No";
        }

        if(chkStruc.isChecked()) {
            repstruc = "Yes";
        }
        else {
            repstruc = "No";
        }

        if(chkMech.isChecked()) {
            repmech = "Yes";
        }
        else {
            repmech = "No";
        }

        if(chkElec.isChecked()) {
            repelec = "Yes";
        }
        else {
            repelec = "No";
        }
    }

    /**
     * Supplies the close and save items handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.close) {
            // Close asks for confirmation first; CANCEL just dismisses the dialog, so unsaved
            // edits stay on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Report Information");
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
            AlertDialog alertDlg = builder.create();
            alertDlg.show();

            return true;
        }
        else if(id == R.id.save) {

            // Only the report number is required; TextUtils.isEmpty treats a value of spaces as
            // present.
            if (TextUtils.isEmpty(etRepNo.getText().toString())) {
                etRepNo.setError("Enter Report No!");
                etRepNo.requestFocus();

                Snackbar.make(mContainer, "You must enter at least the Report No!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return true;
            }
            else {
                // getData must come before saveReport, because saveReport reads only the fields
                // that getData fills.
                getData();
                saveReport();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Report Information");
                builder.setIcon(R.drawable.ic_sr_100);
                builder.setMessage("Information saved!");
                // The activity closes only after the user taps OK, so the saved message stays on
                // screen until then.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();

                return true;
            }
        }

        // Other ids, such as Home/Up, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
