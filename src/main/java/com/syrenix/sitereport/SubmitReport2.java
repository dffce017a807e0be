/*
 * An activity that lists submitted site reports from the local SQLite database in a RecyclerView,
 * with a toolbar search that filters the list by report number. Tapping a row copies that report's
 * id, number, date and project id into fields, loads project and report details through GenItem,
 * and opens a View/Send/Cancel dialog. View runs createPdfFile, createReport and openPdf against
 * the same SR-<id>.pdf path. createReport uses iText to write project details, work types,
 * weather, three cost tables and photos, and a TableHeader page event draws a company header on
 * every page. Storage permission is requested at start-up, and a settings link is offered if it is
 * refused.
 */
package com.syrenix.sitereport;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.adapter.SubmitAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the selected report's values in plain fields that the click handler fills and createReport
 * reads. An instance is also the spinner selection listener through onItemSelected.
 */
public class SubmitReport2 extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Document built by createReport. A new one is made for each View and is always closed in
     * createReport's finally block.
     */
    Document doc;
    static File pdfDir, pdfFile;
    static String pdfPath;
    /**
     * These are static, so every instance of this activity shares them. createPdfFile assigns fOut
     * and createReport hands it to the PdfWriter, so a second report started before the first
     * closes would replace the stream.
     */
    static FileOutputStream fOut;
    File filePdf;
    PdfPTable pdfTable, tbMat, tbMan, tbMach;

    PdfPCell cellMatDesc, cellMatUnit, cellMatCost, cellManDesc, cellManUnit, cellManCost,
            cellMachDesc, cellMachUnit, cellMachCost;

    Image pdfImg;
    String PREF_COMPANY;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Cursors for the report's child rows. createReport opens them one after another and closes
     * each after its section is written.
     */
    Cursor cMaterial, cMan, cMach, cPhoto;

    boolean bPrem;

    Toolbar toolbar;
    Spinner spnSort;

    FloatingActionButton fabOpen;
    private SubmitAdapter mAdapter;
    private ArrayList<ModelSubmit> allSubmit = new ArrayList<>();
    private ArrayList<ModelProject> allProject = new ArrayList<>();
    private ArrayList<ModelReport> allReport = new ArrayList<>();
    private SqliteDatabase mDatabase;
    PdfWriter writer = null;

    /**
     * Values for the tapped report. The click handler sets repid, repno, proid and repdate, while
     * protitle, prodesc and proloc end up with the values getProjectByID copies from GenItem.
     */
    String repid, proid, protitle, repno, repdate, prodesc, proloc;
    /**
     * Work-type values printed between brackets in the PDF. getReportByID fills them, and a null
     * value prints as the text null.
     */
    String arch, civil, struc, elec, mech;
    String strPdfFile, worktype, reppdf;
    /**
     * Weather values printed the same bracketed way, also filled by getReportByID.
     */
    String sunny, rainy, snowy, stormy, cloudy;

    ProgressDialog pDialog;

    /**
     * Request code that lets onRequestPermissionsResult and the snackbar re-request recognise this
     * activity's permission results.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1112;

    final int RQS_EMAIL = 2;
    final int RQS_PDF = 3;

    /**
     * Both storage permissions are checked by hasPermissions, and either one missing triggers the
     * request in onCreate.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Row id of the tapped report. Both createPdfFile and openPdf build the file name from it, so
     * it must not change between those two calls.
     */
    int intRepID;

    Uri pdfUri;

    /**
     * Company profile strings loaded by getProfile. Only strCoName is printed, in the page header.
     */
    String strCoTel, strCoFax, strCoEmail, strCoWeb, strCoAdd, strCoName;

    RecyclerView rvReport;
    LinearLayoutManager linearLayoutManager;

    private RelativeLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow starts MainActivity with the slide animation rather than finishing this
        // activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getApplicationContext(),
                        MainActivity.class);
                startAnimatedActivity(mainIntent);

            }
        });

        // Installs a VM policy built with no detections enabled, replacing any VM policy set
        // before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        rvReport = findViewById(R.id.rvReport);
        mContainer = findViewById(R.id.main_activity_container);

        linearLayoutManager = new LinearLayoutManager(this);
        rvReport.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        rvReport.setHasFixedSize(true);

        // Uses the same preference name as getProfile.
        sp = getSharedPreferences(PREF_COMPANY,0);

        // The request is asynchronous, so onCreate carries on and the answer arrives later in
        // onRequestPermissionsResult.
        if (!hasPermissions(this, PERMISSIONS)) {
            requestPermissions();
        }

        mDatabase = new SqliteDatabase(this);
        allSubmit = mDatabase.listSubmit();
        // If the list is empty, this adapter stays in mAdapter without being attached, so search
        // still has an adapter to filter but nothing is shown.
        mAdapter = new SubmitAdapter(this, allSubmit);

        loadSort();
        // Reloads allSubmit from the database. The adapter built above keeps the list it was
        // given, and the adapter built below gets the fresh list.
        loadProject();

        // The RecyclerView gets an adapter only when there is at least one submitted report.
        if (allSubmit.size() > 0) {

            rvReport.setVisibility(View.VISIBLE);
            mAdapter = new SubmitAdapter(this, allSubmit);
            rvReport.setAdapter(mAdapter);

        }


        // The base folder under external storage. mkdirs also creates any missing parent folders.
        pdfPath = Environment.getExternalStorageDirectory()

                .getAbsolutePath() + "/SiteReport";
        pdfDir = new File(pdfPath);
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        rvReport
                .addOnItemTouchListener(new RecyclerViewTouchListener(
                        getApplicationContext(), rvReport,
                        new RecyclerViewClickListener() {

                            public void onClick(View view, final int position) {

                                // Reads from allSubmit at the clicked position and converts the id
                                // to a string for the database lookups.
                                intRepID = allSubmit.get(position).getId();
                                repid = String.valueOf(intRepID);

                                repno = allSubmit.get(position).getrepno();
                                proid = allSubmit.get(position).getrepproid();
                                protitle = allSubmit.get(position).getrepprotitle();

                                repdate = allSubmit.get(position).getrepdate();

                                // Must run before View is chosen, because createReport reads the
                                // fields these two calls set. getProjectByID also overwrites the
                                // protitle taken from the row just above.
                                getProjectByID(proid);
                                getReportByID(repid);

                                AlertDialog.Builder builder = new AlertDialog.Builder(SubmitReport2.this);
                                builder.setTitle("Site Report!");
                                builder.setIcon(R.drawable.ic_sr_100);
                                builder.setMessage("Select to View or Send this report.");
                                builder.setCancelable(true);
                                builder.setPositiveButton("View", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        // Order matters. createPdfFile sets strPdfFile from
                                        // intRepID and opens it, createReport writes through that
                                        // stream and closes the document, and only then does
                                        // openPdf hand the finished file to a viewer. For intRepID
                                        // 7 the file is SiteReport/SR-7.pdf under external
                                        // storage. A PDF that could not be made whole is not
                                        // shown.
                                        try {
                                            createPdfFile();
                                            createReport();
                                            openPdf();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(SubmitReport2.this, "Report not created: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }});
                                builder.setNegativeButton("Send", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }});

                                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel only closes the dialog. The selection fields keep
                                        // their values until the next row is tapped.
                                        dialog.dismiss();
                                    }});

                                AlertDialog dialog1 = builder.create();
                                dialog1.show();


                            }

                            public void onLongClick(View view, int position) {
                            }
                        }));

    }

    /**
     * Replaces allSubmit with a new list from the database. Any adapter already built still holds
     * its own list.
     */
    public void loadProject(){

        allSubmit = mDatabase.listSubmit();

    }

    /**
     * Builds an ArrayAdapter over the sort_report_array resource, using the platform's simple item
     * layout and dropdown layout.
     */
    private void loadSort(){

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sort_report_array, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }


    /**
     * Shows the text of the selected spinner item as a short toast.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Toast.makeText(this, parent.getItemAtPosition(position).toString(),
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            // Closes the database helper when the activity is destroyed. The null check covers a
            // destroy that comes before onCreate reaches the assignment.
            mDatabase.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.search);
        // Gets the SearchView hosted by the menu's search item so its listener can be attached and
        // its hint set.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        search(searchView);
        searchView.setQueryHint("search report no.");
        return true;
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                if (mAdapter != null) {
                    // Each text change reruns the adapter's filter with the full query.
                    // Filter.filter works asynchronously, so the list updates after this returns.
                    mAdapter.getFilter().filter(newText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering already happened while the user typed.
                return false;
            }
        });


    }

    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition has to come straight after startActivity for the slide
        // animations to apply to that transition.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Builds the same SiteReport directory and SR-<id>.pdf path as createPdfFile and shows the
     * path in a toast, but opens no stream.
     */
    private void createPdfFile2() {

        String path = Environment.getExternalStorageDirectory().toString();
        pdfDir = new File(path + "/SiteReport");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }
        pdfDir.mkdirs();

        strPdfFile = Environment.getExternalStorageDirectory().toString()
                + "/SiteReport/SR" + "-" + intRepID + ".pdf";

        Toast.makeText(this, strPdfFile, Toast.LENGTH_SHORT).show();

    }

    /**
     * Makes sure the SiteReport directory exists and opens an output stream on the report path,
     * creating or truncating the file. If opening fails, the error goes to the caller.
     */
    private void createPdfFile() throws FileNotFoundException {

        String path = Environment.getExternalStorageDirectory().toString();
        pdfDir = new File(path + "/SiteReport");
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }
        pdfDir.mkdirs();

        strPdfFile = Environment.getExternalStorageDirectory().toString()
                + "/SiteReport/SR" + "-" + intRepID + ".pdf";

        String filepath = strPdfFile;
        fOut = new FileOutputStream(filepath);

    }

    /**
     * Rebuilds the path from intRepID instead of reusing a stored file, so it finds the file
     * createPdfFile wrote only while intRepID is unchanged. It does not check that the file
     * exists.
     */
    private void openPdf() {

        String path = Environment.getExternalStorageDirectory().toString();
        pdfDir = new File(path + "/SiteReport");

        strPdfFile = Environment.getExternalStorageDirectory().toString()
                + "/SiteReport/SR" + "-" + intRepID + ".pdf";
        strPdfFile = strPdfFile.toString();

        File file = new File(strPdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // A content URI from the FileProvider, which the viewer may read.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Without this read grant, the receiving viewer could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {

            // Started with request code RQS_PDF. If no installed app handles application/pdf, the
            // catch below shows a toast instead of crashing.
            startActivityForResult(intent, RQS_PDF);
            Log.e("IR", "No exception");

        } catch (ActivityNotFoundException e) {
            Log.e("IR", "error: " + e.getMessage());
            Toast.makeText(this, "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes the whole report into the stream opened by createPdfFile, using the selection fields
     * and the four child cursors for repid. Any DocumentException is rethrown as an IOException,
     * and an IOException from reading a photo passes straight to the caller. The finally block
     * closes the document in every case, so the file is finished even when a section fails
     * partway.
     */
    private void createReport() throws IOException {

        // basicFont is the large title, titleFont marks the section headings, and headFont carries
        // the values.
        Font basicFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
        Font titleFont = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
        Font headFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
        Font headFontUL = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD | Font.UNDERLINE);

        basicFont.setColor(BaseColor.DARK_GRAY);
        titleFont.setColor(BaseColor.DARK_GRAY);

        // Registered before doc.open so its onOpenDocument and per-page callbacks fire for this
        // document.
        TableHeader event = new TableHeader();

        // A4 is 595 by 842 points. The margins are 50 left, 50 right, 75 top and 50 bottom, and
        // the taller top margin leaves room for the header drawn at y 803.
        doc = new Document(PageSize.A4, 50, 50, 75, 50);

        try {

            // One writer, on the stream that createPdfFile opened.
            writer = PdfWriter.getInstance(doc, fOut);

            writer.setPageEvent(event);

            doc.open();

            // Two equal columns with the title in the left cell and an empty, borderless right
            // cell.
            PdfPTable tbMain = new PdfPTable(2);
            tbMain.setWidthPercentage(100);
            tbMain.setWidths(new float[] { 0.5f, 0.5f });

            PdfPCell cell = new PdfPCell(new Phrase("Site Report \n\n", basicFont));
            PdfPCell cell1 = new PdfPCell(new Phrase(""));
            cell.setBorder(Rectangle.NO_BORDER);
            cell1.setBorder(Rectangle.NO_BORDER);

            tbMain.addCell(cell);
            tbMain.addCell(cell1);

            doc.add(tbMain);

            Paragraph p1 = new Paragraph("Report No: \n", titleFont);
            // setFont changes the font for text added after this point, so the label stays in
            // titleFont while the value below is set in headFont.
            p1.setFont(headFont);

            // An empty value prints as N/A. For example, a blank report number gives "Report No:"
            // followed by N/A.
            if (!repno.equals("")){
                p1.add(repno + "\n\n");
            }else {
                p1.add("N/A" + "\n\n");
            }
            doc.add(p1);

            Paragraph p2 = new Paragraph("Project Title: \n", titleFont);
            p2.setFont(headFont);

            if (!protitle.equals("")){
                p2.add(protitle + "\n\n");
            }else{
                p2.add("N/A" + "\n\n");
            }
            doc.add(p2);

            Paragraph p3 = new Paragraph("Location: \n", titleFont);
            p3.setFont(headFont);

            if (!proloc.equals("")){
                p3.add(proloc + "\n\n");
            }else {
                p3.add("N/A" + "\n\n");
            }
            doc.add(p3);

            Paragraph p4 = new Paragraph("Project Description: " + "\n", titleFont);
            p4.setFont(headFont);
            if (!prodesc.equals("")){
                p4.add(prodesc + "\n\n");
            }else{
                p4.add("N/A" + "\n\n");
            }
            doc.add(p4);

            Paragraph p45 = new Paragraph("Work Type: " + "\n", titleFont);
            p4.setFont(headFont);
            doc.add(p45);

            // Each work type prints as a label followed by its stored value in square brackets.
            Paragraph pArch = new Paragraph("   Architecture: " + "    [ "
                    + arch + " ]" + "\n", headFont);
            doc.add(pArch);

            Paragraph pCivil = new Paragraph("   Civil: " + "    [ "
                    + civil + " ]" + "\n", headFont);
            doc.add(pCivil);

            Paragraph pStruc = new Paragraph("   Structural: " + "    [ "
                    + struc + " ]" + "\n", headFont);
            doc.add(pStruc);

            Paragraph pElec = new Paragraph("   Electrical: " + "    [ "
                    + elec + " ]" + "\n", headFont);
            doc.add(pElec);

            Paragraph pMech = new Paragraph("   Mechanical: " + "    [ "
                    + mech + " ]" + "\n\n", headFont);
            doc.add(pMech);

            Paragraph pWea = new Paragraph("Weather Info: " + "\n", titleFont);
            pWea.setFont(headFont);
            doc.add(pWea);

            Paragraph pSunny = new Paragraph("   Sunny: " + "    [ "
                    + sunny + " ]" + "\n", headFont);
            doc.add(pSunny);

            Paragraph pRainy = new Paragraph("   Rainy: " + "    [ "
                    + rainy + " ]" + "\n", headFont);
            doc.add(pRainy);

            Paragraph pSnowy = new Paragraph("   Snowy: " + "    [ "
                            + snowy + " ]" + "\n", headFont);
                    doc.add(pSnowy);

            Paragraph pStormy = new Paragraph("   Stormy: " + "    [ "
                    + stormy + " ]" + "\n", headFont);
            doc.add(pStormy);

            Paragraph pCloudy = new Paragraph("   Cloudy: " + "    [ "
                    + cloudy + " ]" + "\n\n", headFont);
            doc.add(pCloudy);

            doc.add(new Paragraph("Material", titleFont));

            // Material rows for this report id. Each row fills three cells: description, unit and
            // cost.
            cMaterial = mDatabase.readMaterial(repid);

            tbMat = new PdfPTable(3);
            tbMat.setWidthPercentage(100);
            // The widths are relative, so 0.8, 0.2 and 0.2 share a total of 1.2. On the 495-point
            // text width of this A4 page (595 minus two 50-point margins), that gives 330, 82.5
            // and 82.5 points.
            tbMat.setWidths(new float[] { 0.8f, 0.2f, 0.2f});
            // A null or empty cursor prints N/A. The table is added to the document only after
            // every row has been read.
            if (cMaterial != null && cMaterial.getCount()>0){
                if (cMaterial.moveToFirst()){

                    do{

                        // The column names must match the database. getColumnIndex returns -1 for
                        // an unknown column.
                        cellMatDesc = new PdfPCell(new Phrase(cMaterial.getString(cMaterial.getColumnIndex("matdesc")),
                                headFont));
                        cellMatUnit = new PdfPCell(new Phrase(cMaterial.getString(cMaterial.getColumnIndex("matunit")),
                                headFont));
                        cellMatCost = new PdfPCell(new Phrase(cMaterial.getString(cMaterial.getColumnIndex("matcost")),
                                headFont));

                        // Border 0 removes every cell edge, so the table reads as plain aligned
                        // columns.
                        cellMatDesc.setBorder(0);
                        cellMatUnit.setBorder(0);
                        cellMatCost.setBorder(0);

                        tbMat.addCell(cellMatDesc);
                        tbMat.addCell(cellMatUnit);
                        tbMat.addCell(cellMatCost);

                    }while (cMaterial.moveToNext());

                    doc.add(tbMat);
                }
            }else{

                doc.add(new Paragraph("N/A" + " \n\n", headFont));
            }
            cMaterial.close();

            doc.add(new Paragraph("Manpower", titleFont));


            // Manpower uses the same three-column layout, fed by the mandesc, manunit and mancost
            // columns.
            cMan = mDatabase.readMan(repid);

            tbMan = new PdfPTable(3);
            tbMan.setWidthPercentage(100);
            tbMan.setWidths(new float[] { 0.8f, 0.2f, 0.2f});
            if (cMan != null && cMan.getCount()>0){

                if (cMan.moveToFirst()){

                    do{

                        cellManDesc = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("mandesc")),
                                headFont));
                        cellManUnit = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("manunit")),
                                headFont));
                        cellManCost = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("mancost")),
                                headFont));

                        cellManDesc.setBorder(0);
                        cellManUnit.setBorder(0);
                        cellManCost.setBorder(0);

                        tbMan.addCell(cellManDesc);
                        tbMan.addCell(cellManUnit);
                        tbMan.addCell(cellManCost);

                    }while (cMan.moveToNext());

                    doc.add(tbMan);
                }

            }else {

                doc.add(new Paragraph("N/A" + " \n\n", headFont));
            }
            cMan.close();

            doc.add(new Paragraph("Machinery", titleFont));

            // Machinery uses the same layout again, fed by the machdesc, machunit and machcost
            // columns.
            cMach = mDatabase.readMach(repid);

            tbMach = new PdfPTable(3);
            tbMach.setWidthPercentage(100);
            tbMach.setWidths(new float[] { 0.8f, 0.2f, 0.2f});
            if (cMach != null && cMach.getCount()>0){

                if (cMach.moveToFirst()){

                    do{
                        cellMachDesc = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machdesc")),
                                headFont));
                        cellMachUnit = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machunit")),
                                headFont));
                        cellMachCost = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machcost")),
                                headFont));

                        cellMachDesc.setBorder(0);
                        cellMachUnit.setBorder(0);
                        cellMachCost.setBorder(0);

                        tbMach.addCell(cellMachDesc);
                        tbMach.addCell(cellMachUnit);
                        tbMach.addCell(cellMachCost);
                    }while (cMach.moveToNext());

                    doc.add(tbMach);

                }
            }else {

                doc.add(new Paragraph("N/A" + " \n\n", headFont));

            }
            cMach.close();

            Paragraph pPhoto = new Paragraph("Site Photos: \n", titleFont);
            doc.add(pPhoto);

            cPhoto = mDatabase.readPhoto(repid);

            // Unlike the cost sections, an empty photo list adds nothing under the heading, not
            // even N/A.
            if (cPhoto!=null && cPhoto.getCount()>0){

                if (cPhoto.moveToFirst()){

                    do{

                        // Each photo's caption comes before its image, indented by three spaces.
                        doc.add(new Paragraph("   " + cPhoto.getString(cPhoto.getColumnIndex("photodesc")) + "\n", headFont));

                        // photoloc holds the photo's content or file Uri string. getColumnIndex
                        // returns -1 when the column is absent.
                        InputStream photoStream = getContentResolver().openInputStream(Uri.parse(cPhoto.getString(cPhoto.getColumnIndex("photoloc"))));
                        Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                        // The input stream is closed as soon as decoding finishes, before the
                        // image is added to the document.
                        photoStream.close();
                        // A photo that cannot be decoded stops the whole report. The IOException
                        // goes through the finally block, which closes the document, and then
                        // reaches the View handler's toast.
                        if (bitmap == null) {
                            throw new IOException("Photo unreadable");
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is re-encoded as PNG bytes for iText. PNG is lossless, so
                        // Android ignores the quality value 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG , 100, stream);
                        Image myImg = Image.getInstance(stream.toByteArray());
                        // Scaled to 300 by 300 points whatever its shape, so a 4000 by 3000 photo
                        // is drawn square.
                        myImg.scaleAbsolute(300f, 300f);
                        myImg.setAlignment(Image.ALIGN_CENTER);
                        doc.add(myImg);
                    }while (cPhoto.moveToNext());
                }

            }
            cPhoto.close();

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
            // Wrapping the DocumentException lets the caller handle layout and I/O failures with
            // one catch.
            throw new IOException(de);
        } finally {
            // Closing writes the remaining pages, fires onCloseDocument, and closes the underlying
            // file stream through the writer.
            doc.close();
        }

    }

    /**
     * Page event that draws a header table at the top of every page and writes a page count into a
     * template once the document closes.
     */
    class TableHeader extends PdfPageEventHelper {

        String header;
        PdfTemplate total;

        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * Creates the template that holds the total page count.
         */
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Creates a 30 by 16 point template. onCloseDocument writes the final page number into
            // it, once the total is known.
            total = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * Called when each page is finished. It builds a new table and draws it straight onto the
         * page, outside the document margins.
         */
        public void onEndPage(PdfWriter writer, Document document) {

            PdfPTable table = new PdfPTable(3);
            try {

                table.setWidths(new float[] { 0.9f, 0.3f, 0.2f });
                // With a locked width of 600 points, the relative widths 0.9, 0.3 and 0.2 (total
                // 1.4) give columns of about 385.7, 128.6 and 85.7 points.
                table.setTotalWidth(600);
                table.setLockedWidth(true);
                table.getDefaultCell().setFixedHeight(20);
                table.getDefaultCell().setBorder(Rectangle.BOTTOM);

                bPrem = true;
                if (bPrem==true){

                    // Reads the company name again from preferences for each page, so the name is
                    // fresh on every page.
                    getProfile();

                    PdfPCell cell1 = new PdfPCell(new Phrase(strCoName + "\n"));
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);

                }else{

                    PdfPCell cell1 = new PdfPCell(new Phrase("Powered by Contoso Mobile"));
                    cell1.setBorder(Rectangle.BOTTOM);

                    table.addCell(cell1);

                }

                table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
                // Right-aligned default cell showing the number of the page being finished, for
                // example Page 2.
                table.addCell(String.format("Page %d", writer.getCurrentPageNumber()));

                PdfPCell cell = new PdfPCell();
                cell.setBorder(Rectangle.BOTTOM);

                table.addCell(cell);

                table.addCell(header);
                // Rows 0 to -1 mean all rows. They are drawn with their top-left corner at x 34
                // and y 803, which is 39 points below the top of an 842-point A4 page and inside
                // the 75-point top margin.
                table.writeSelectedRows(0, -1, 34, 803, writer.getDirectContent());

            } catch (DocumentException de) {
                throw new ExceptionConverter(de);
            }

        }

        public void onCloseDocument(PdfWriter writer, Document document) {

            // When the document closes, the writer's page number is already one past the last
            // page, so subtracting one gives the total. A 3-page report writes 3 at offset 2,2 in
            // the template.
            ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(String.valueOf(writer.getPageNumber() - 1)),
                    2, 2, 0);
        }

    }

    /**
     * Attaches a writer on the file at strPdfFile and opens a blank document. Construction errors
     * are only printed, and open is still called afterwards.
     */
    private void createReportTest() {
        Document document = new Document();

        try {
            PdfWriter.getInstance(document, new FileOutputStream(strPdfFile));
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        document.open();
    }

    /**
     * Queries the content resolver for the URI and reads the _data column from the first row. If
     * there is no cursor, it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String path;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        // Without a provider cursor the URI path is used as is
        if (cursor == null) {
            path = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        }
        return path;
    }

    /**
     * Writes two fixed paragraphs to SiteReport/pdfdemo.pdf, overwriting that file on every call.
     * The document is opened and closed here.
     */
    private void createPdf() throws FileNotFoundException, DocumentException {

        String path = Environment.getExternalStorageDirectory().toString();
        File mediaStorageDir = new File(path + "/SiteReport");

        if (!mediaStorageDir.exists()) {

            mediaStorageDir.mkdir();

        }

        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);

        File pdfDir1 = new File(mediaStorageDir + "/pdfdemo" + ".pdf");

        FileOutputStream fOut = new FileOutputStream(pdfDir1);

        Document doc = new Document();
        PdfWriter.getInstance(doc, fOut);
        doc.open();

        Paragraph body = new Paragraph("wachaaaa");
        doc.add(body);

        Paragraph body1 = new Paragraph("wakk lu");
        doc.add(body1);
        doc.close();

    }

    /**
     * Adds a centered title block, contact lines and a profile paragraph to an already open
     * document, then starts a new page.
     */
    public void addTitlePage(Document document)
            throws DocumentException {
        Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                Font.BOLD);
        Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 22,
                Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);
        Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.BOLD);
        Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
        Font.NORMAL);

        Paragraph p = new Paragraph();
        p.setFont(redFont);
        p.add("Site Report\n");

        // A one-cell table with only a bottom border, so each time it is added it draws a
        // full-width horizontal rule.
        PdfPTable t2 = new PdfPTable(1);
        t2.setWidthPercentage(100);

        PdfPCell cell = new PdfPCell(new Paragraph(""));
        cell.setBorder(PdfPCell.BOTTOM);

        t2.addCell(cell);

        p.setFont(catFont);
        p.add("\nName1 Name2\n");
        p.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(p);
        document.add(t2);

        document.add(t2);
        Paragraph p2 = new Paragraph();
        p2.setFont(subFont);
        p2.add("AddressXXX 1\n");
        p2.add("Address 2\n");
        p2.add("City: Sample Town XXX.  State: CA\n");
        p2.add("Country: USA Zip Code: 000001\n");
        p2.add("Mobile: 9999999999 Fax: 1111111 Email: sample.user@mail.example \n");
        p2.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(p2);

        document.add(t2);
        document.add(t2);

        Paragraph p5 = new Paragraph();
        p5.setFont(subFont);
        p5.add("\n \n Profile : \n ");
        p5.setFont(smallBold);
        p5.add("\nI am Mr. XYZ. I am Android Application Developer at TAG.");
        p5.setFont(subFont);
        document.add(p5);

        // Forces the content that follows onto the next page.
        document.newPage();

    }

    /**
     * Stores the list returned by the lookup in allProject. The title, description and location
     * are then taken from GenItem's static fields, not from that list.
     */
    private void getProjectByID (String proid) {

        allProject = mDatabase.getProjectByID(proid);

        protitle = GenItem.sProTitle;
        prodesc = GenItem.sProDesc;
        proloc = GenItem.sProLocation;

    }

    /**
     * Same pattern as getProjectByID: it keeps the returned list and copies the work-type and
     * weather values from GenItem's statics.
     */
    private void getReportByID (String repid) {

        allReport = mDatabase.getReportByID(repid);

        arch = GenItem.sRepArch;
        civil = GenItem.sRepCivil;
        struc = GenItem.sRepStruc;
        elec = GenItem.sRepElec;
        mech = GenItem.sRepMech;

        sunny = GenItem.sRepWeaSunny;
        rainy = GenItem.sRepWeaRainy;
        snowy = GenItem.sRepWeaSnow;
        stormy = GenItem.sRepWeaStormy;
        cloudy = GenItem.sRepWeaCloudy;

    }

    /**
     * Returns false at the first permission that is not granted, and true when all are granted. A
     * null context or null array also returns true, because nothing is checked.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestPermissions() {
            // Requests only write-storage permission, using PERMISSIONS_REQUEST_CODE so the answer
            // is routed to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {

                // Only the first result decides success. An empty grantResults array, which
                // happens when the request is interrupted, is treated as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");

                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    // Shows the settings snackbar once for each denied entry. Each call makes a
                    // new indefinite snackbar.
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        int grantResult = grantResults[i];

                        if (grantResult == PackageManager.PERMISSION_DENIED) {

                                showLinkToSettingsSnackbar();

                        }
                    }
                }
        }
    }

    /**
     * Shows an indefinite snackbar explaining the permission. Its OK action asks again under the
     * same request code, so the answer comes back through onRequestPermissionsResult.
     */
    private void showRequestPermissionsSnackbar() {
        if (mContainer == null) {
            return;
        }

        // Build a Snackbar to show the user a explanation.

            final Snackbar snackbar = Snackbar.make(mContainer, R.string.permission_rationale,
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.btnOk, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(SubmitReport2.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSIONS_REQUEST_CODE);
            }
        });

        snackbar.show();
    }

    /**
     * Shows an indefinite snackbar whose action opens this package's app-details screen in system
     * settings. It does nothing if the container view is missing.
     */
    private void showLinkToSettingsSnackbar() {
        if (mContainer == null) {
            return;
        }

        final Snackbar snackbar = Snackbar.make(mContainer, R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(android.net.Uri.fromParts("package", "com.syrenix.sitereport", null));
                        // NEW_TASK starts the settings screen in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }
                });

        snackbar.show();
    }

    /**
     * Shows a progress dialog on the UI thread, calls openPdf on the background thread, then
     * dismisses the dialog back on the UI thread. pDialog is a shared field, so two tasks running
     * together would share one dialog reference.
     */
    public class pdfPreviewAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = ProgressDialog.show(SubmitReport2.this, "Wait...",
                    "create pdf");

        }

        @Override
        protected String doInBackground(String... arg0) {
            openPdf();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

        }
    }

    /**
     * Reloads the company profile from the PREF_COMPANY preference file each time it is called. A
     * missing name falls back to the built-in default, and the other fields fall back to empty
     * strings.
     */
    private void getProfile(){

        sp = getSharedPreferences(PREF_COMPANY,0);
        strCoName = sp.getString("CONAME","Contoso");
        strCoAdd = sp.getString("COADD","");
        strCoTel = sp.getString("COTEL","");
        strCoFax = sp.getString("COFAX","");
        strCoEmail = sp.getString("COEMAIL","");
        strCoWeb = sp.getString("COWEB","");

    }
}
