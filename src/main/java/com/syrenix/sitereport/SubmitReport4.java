/*
 * Shows the stored submitted site reports in a list and turns a tapped report into an A4 PDF,
 * which is then either opened in a viewer or attached to an email. A tap copies the row's id,
 * number, date and project id into activity fields. getProjectByID and getReportByID then copy the
 * project text and the work-type and weather flags from GenItem's static fields. The View and Send
 * buttons start an AsyncTask whose background step calls createPdfFile, which opens the shared
 * static output stream, and then convertToPdf, which writes into that stream. The UI step opens or
 * emails the file only when no error message came back. The subscription status and profile read
 * in onCreate decide the company name in every page header and footer, and whether a signature
 * image is drawn.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.syrenix.sitereport.adapter.SubmitAdapter;
import com.syrenix.sitereport.database.SqliteDatabase;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The fields below are filled on the UI thread by onCreate and by a list tap, then read on an
 * AsyncTask background thread while the PDF is built, so the values in place when the task starts
 * are the ones printed.
 */
public class SubmitReport4 extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    final int RQS_EMAIL = 2;
    /**
     * Request code given to startActivityForResult when a PDF viewer is launched from openPdf or
     * previewPdf.
     */
    final int RQS_PDF = 3;
    /**
     * Code used when the rationale snackbar's OK button asks for read access; requestPermissions
     * passes the same value as a literal.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1112;

    Toolbar toolbar;

    /**
     * Set only by updatePdf, which parses GenItem.sRepId.
     */
    long _id;
    /**
     * Id of the tapped report; it names the output file, so report 42 is written to SR-42.pdf, and
     * a later run for the same id replaces that file.
     */
    int intRepID;

    SharedPreferences sp, spSub;
    SharedPreferences.Editor editor;
    String PREF_COMPANY, PREF_SUBSCRIBED;

    RecyclerView rvReport;
    private RelativeLayout mContainer;
    LinearLayoutManager linearLayoutManager;
    private SqliteDatabase mDatabase;
    private SubmitAdapter mAdapter;
    /**
     * Rows returned by listSubmit; an adapter keeps the list it was given at construction, so
     * reassigning this field does not change what is shown.
     */
    private ArrayList<ModelSubmit> allSubmit = new ArrayList<>();
    private ArrayList<ModelProject> allProject = new ArrayList<>();
    private ArrayList<ModelReport> allReport = new ArrayList<>();
    /**
     * Shared by both AsyncTasks: each assigns it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pDialog;

    //PDF document
    Document doc;
    /**
     * doc holds the document being written so that TableHeader, an inner class, can add its header
     * to it; writer is the PdfWriter bound to fOut for the current run.
     */
    PdfWriter writer = null;

    /**
     * Report values copied from the tapped row and from GenItem; each work-type and weather string
     * prints a check mark only when it equals Yes exactly.
     */
    String repid, repno, repdate, proid, protitle, prodesc, proloc, arch, civil, struc, elec, mech, worktype, sunny, rainy, snowy, stormy, cloudy;
    /**
     * reppdf receives the full path of the file opened by createPdfFile; strPdfFile is rebuilt
     * from intRepID by openPdf.
     */
    String strPdfFile, strPhotoLoc, reppdf;
    String strCoName, strRepBy, strDesig, strCoAdd, strCoTel, strCoFax, strCoEmail, strCoWeb, strCurr, strStatus;
    /**
     * Static, so these are shared by every instance of the activity; createPdfFile reassigns
     * pdfDir, pdfFile and fOut on each run, and convertToPdf and emailPdf read them afterwards.
     */
    static String pdfPath;
    static File pdfDir, pdfFile;
    static FileOutputStream fOut;
    File filePdf;
    Uri pdfUri;
    String filePath, fileUri2;

    //Signature
    String strSigFileName, strSigFolderName, sigPath;
    File sigDir, sigFile;

    /**
     * Table and cell fields are reassigned for every section or row in convertToPdf, so only the
     * latest row's cells are held at any time.
     */
    Image pdfImg;
    PdfPTable pdfTable;
    PdfPCell cellPhoto, cellCaption;
    PdfPTable tbPhoto, tbMat, tbMan, tbMach;
    PdfPCell cellMatDescTitle, cellMatUnitTitle, cellMatCostTitle;
    PdfPCell cellMatDesc, cellMatUnit, cellMatCost;
    PdfPCell cellManDescTitle, cellManUnitTitle, cellManCostTitle;
    PdfPCell cellManDesc, cellManUnit, cellManCost;
    PdfPCell cellMachDescTitle, cellMachUnitTitle, cellMachCostTitle;
    PdfPCell cellMachDesc, cellMachUnit, cellMachCost;

    //Report cursors
    Cursor cMaterial, cMan, cMach, cPhoto;

    /**
     * The only request code that onRequestPermissionsResult acts on.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Both permissions must be granted before the View button builds a PDF.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    ConnectivityManager connectivityManager;
    /**
     * isSubscribed is set by getStatus in onCreate and read while building the PDF and in each
     * page event.
     */
    boolean isSubscribed, bPrem;
    FloatingActionButton fabOpen;

    /**
     * Assigned in onCreateOptionsMenu; search attaches the query listener to it.
     */
    SearchView searchView;


    /**
     * Sets up the toolbar, list, storage folder and tap handling; getStatus and getProfile run
     * before any tap can happen, so the PDF code finds the subscription flag and company name
     * already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report);
        //
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation starts MainActivity as a new activity with the slide animation
                // rather than finishing this one.
                startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });
        //
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        //
        rvReport = (RecyclerView) findViewById(R.id.rvReport);
        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        linearLayoutManager = new LinearLayoutManager(this);
        rvReport.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter's content, so item
        // changes need not trigger a full relayout.
        rvReport.setHasFixedSize(true);
        // The locale's currency symbol, as the cost rows print it; a language-only locale has no
        // country and gets the generic sign. The symbol is used only in the cost column headings.
        strCurr = DecimalFormatSymbols.getInstance(Locale.getDefault()).getCurrencySymbol();
        //
        sp = getSharedPreferences(PREF_COMPANY, Context.MODE_PRIVATE);
        spSub = getSharedPreferences(PREF_SUBSCRIBED, Context.MODE_PRIVATE);
        getStatus();
        getProfile();

        // Only read access is checked here; the View button later checks read and write together
        // through hasPermissions.
        if (!isReadStorageAllowed()) {
            //If the app has not the permission then asking for the permission
            requestStoragePermission();
        }
        //
        mDatabase = new SqliteDatabase(this);
        // loadProject calls listSubmit a second time, and that second list is the one the attached
        // adapter holds. With no rows no adapter is attached and the list keeps its layout
        // visibility, while mAdapter still exists for the search filter.
        allSubmit = mDatabase.listSubmit();
        mAdapter = new SubmitAdapter(this, allSubmit);
        loadProject();
        if (allSubmit.size() > 0) {
            rvReport.setVisibility(View.VISIBLE);
            mAdapter = new SubmitAdapter(this, allSubmit);
            rvReport.setAdapter(mAdapter);
        }

        // Creates the SiteReport folder under external storage at start-up; createPdfFile repeats
        // this before writing, and the boolean from mkdirs is not checked.
        pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SiteReport";
        pdfDir = new File(pdfPath);
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        // Each tap takes the item at the tapped position from mAdapter, so it reads whatever the
        // adapter currently shows.
        rvReport.addOnItemTouchListener(new RecyclerViewTouchListener(getApplicationContext(), rvReport, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Copies the row's values into activity fields that the background PDF task reads
                // later.
                intRepID = mAdapter.getItem(position).getId();
                repid = String.valueOf(intRepID);
                repno = mAdapter.getItem(position).getrepno();
                proid = mAdapter.getItem(position).getrepproid();
                protitle = mAdapter.getItem(position).getrepprotitle();
                repdate = mAdapter.getItem(position).getrepdate();
                // getProjectByID replaces the protitle just taken from the row with
                // GenItem.sProTitle. getReportByID must run before a PDF is built, since
                // convertToPdf compares its flags to Yes.
                getProjectByID(proid);
                getReportByID(repid);


                AlertDialog.Builder builder = new AlertDialog.Builder(SubmitReport4.this);
                builder.setTitle("Site Report!");
                builder.setIcon(R.drawable.ic_sr_100);
                builder.setMessage("Select to View or Send this report.");
                builder.setCancelable(true);
                builder.setPositiveButton("View",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Without both permissions the tap only requests them and builds
                                // nothing; after granting, the user taps View again.
                                if (!hasPermissions(SubmitReport4.this, PERMISSIONS)) {
                                    requestPermissions();
                                } else {
                                    new SubmitReport4.pdfPreviewAsync().execute();
                                }
                            }
                        });
                builder.setNegativeButton("Send",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Send needs an active network; without one an indefinite snackbar
                                // offers to open the system settings screen.
                                if (!hasInternet()) {
                                    Snackbar.make(mContainer, "You need internet connection!", Snackbar.LENGTH_INDEFINITE).setAction("Open", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                                        }
                                    }).show();
                                } else {
                                    // The send task builds the same PDF as View before handing it
                                    // to emailPdf.
                                    new SubmitReport4.prepareSendAsync().execute();
                                }
                            }
                        });

                builder.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Required by OnItemSelectedListener; nothing happens when a selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Re-reads the submitted reports into allSubmit; an adapter built earlier keeps its own list.
     */
    public void loadProject() {
        allSubmit = mDatabase.listSubmit();
    }

    private void loadSort() {
        //Populate dropdown from string array
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sort_report_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

    }

    /**
     * Shows the text of the chosen item as a short toast.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Toast.makeText(SubmitReport4.this, parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the database helper opened in onCreate when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        //
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The search item's action view is the AppCompat SearchView; it gets a hint and background
        // here, but its listener is attached only in onOptionsItemSelected.
        android.view.MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setQueryHint("search report no.");
        searchView.setBackgroundResource(R.drawable.shape_search);
        //

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        // Selecting the search item attaches the live filter, so typing filters the list only
        // after this branch has run once.
        if (id == R.id.search) {
            search(searchView);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Returning false leaves submit handling to SearchView's default behaviour; filtering
            // has already happened as the text changed.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    /**
     * Starts the activity and applies the slide-in and slide-out animations to the transition.
     */
    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
    //

    private void createPdfFile() throws FileNotFoundException {
        // Must run before convertToPdf, which writes into the stream opened here. FileOutputStream
        // creates or truncates SR-<id>.pdf, so id 7 gives <external>/SiteReport/SR-7.pdf. A
        // missing folder or missing storage access throws FileNotFoundException, which the async
        // task reports.
        String root = Environment.getExternalStorageDirectory().toString();
        pdfDir = new File(root + "/SiteReport");
        //Create Directory if not exist
        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }
        //
        pdfDir.mkdirs();
        pdfFile = new File(pdfDir, "SR-" + intRepID + ".pdf");
        fOut = new FileOutputStream(pdfFile);

        // Keeps the full path of the new file in reppdf for previewPdf.
        reppdf = pdfFile.toString();
    }

    private void openReport() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()
                + File.separator + "SiteReport" + File.separator);
        intent.setData(uri);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    /**
     * Opens the PDF for the current intRepID in an external viewer; the path matches the one
     * createPdfFile wrote because both build <external>/SiteReport/SR-<id>.pdf.
     */
    private void openPdf() {
        String root = Environment.getExternalStorageDirectory().toString();
        pdfDir = new File(root + "/SiteReport");
        //
        strPdfFile = Environment.getExternalStorageDirectory().toString() + "/SiteReport/SR-" + intRepID + ".pdf";
        Uri path = Uri.parse(strPdfFile.toString());
        File file = new File(strPdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider turns the file into a content URI under the authority
        // <package>.fileprovider; getUriForFile throws IllegalArgumentException if the file lies
        // outside the paths configured for that provider.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack; the read grant added next lets the
        // viewer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no installed app handles application/pdf, startActivityForResult throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            startActivityForResult(intent, RQS_PDF);
            Log.e("IR", "No exception");
        } catch (ActivityNotFoundException e) {
            Log.e("IR", "error: " + e.getMessage());
            Toast.makeText(SubmitReport4.this, "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the report into fOut in this order: number and date, project fields, work-type and
     * weather tables, material, manpower and machinery tables, a photo note, the signature block
     * and, if photos exist, an annex page. createPdfFile and both lookup methods must have run
     * first. Any DocumentException is rethrown as IOException, so callers catch a single type.
     */
    private void convertToPdf() throws IOException {

        // Sizes are in points: 18 for the title, 14 for labels, 12 bold for values, and 10 and 8
        // for small text.
        Font titleFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
        Font labelFont = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
        Font bigFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
        Font smallFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);
        Font templeFont = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
        Font signatureFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD | Font.UNDERLINE);
        //
        titleFont.setColor(BaseColor.DARK_GRAY);
        labelFont.setColor(BaseColor.DARK_GRAY);
        LineSeparator ls = new LineSeparator();

        //
        doc = new Document(PageSize.A4, 50, 50, 75, 50);
        // document and doc name the same object; the page event adds its header through doc.
        Document document = doc;
        try {

            // A4 is 595 by 842 points, so with left and right margins of 50 the body, and every
            // table set to 100%, is 495 points wide.
            writer = PdfWriter.getInstance(document, fOut);
            TableHeader event = new SubmitReport4.TableHeader();
            // The page event must be set before open so that onOpenDocument and the first
            // onStartPage fire for it.
            writer.setPageEvent(event);

            document.open();

            com.itextpdf.text.pdf.PdfPTable table1 = new com.itextpdf.text.pdf.PdfPTable(2);
            table1.setWidthPercentage(100);
            float[] columnWidths = new float[]{0.5f, 0.5f};
            table1.setWidths(columnWidths);
            PdfPCell SRCell = new PdfPCell(new Phrase("Site Report \n", titleFont));
            PdfPCell coCell = new PdfPCell(new Phrase(""));
            SRCell.setBorder(Rectangle.NO_BORDER);
            coCell.setBorder(Rectangle.NO_BORDER);
            table1.addCell(SRCell);
            table1.addCell(coCell);

            if (isSubscribed) {
                String strCoPrint = "Powered by: " + strCoName + "\n\n";
                Paragraph cobyPara = new Paragraph(strCoPrint, smallFont);
            } else {
                String strCoPrint = "Powered by: Brightfield Apps Ltd\n\n";
                Paragraph cobyPara = new Paragraph(strCoPrint, smallFont);
            }


            // Relative widths 0.7 and 0.3 give 70% and 30% of the 495-point body, about 346.5 and
            // 148.5 points.
            com.itextpdf.text.pdf.PdfPTable table2 = new com.itextpdf.text.pdf.PdfPTable(2);
            table2.setWidthPercentage(100);
            float[] columnWidths2 = new float[]{0.7f, 0.3f};
            table2.setWidths(columnWidths2);
            PdfPCell cellTitle2 = new PdfPCell(new Phrase("Report No", labelFont));
            PdfPCell cellTitle4 = new PdfPCell(new Phrase("Report Date", labelFont));
            PdfPCell cellRepDate;
            // An empty date or number prints N/A instead of a blank cell.
            if (!repdate.equals("")) {
                cellRepDate = new PdfPCell(new Phrase(repdate, bigFont));
            } else {
                cellRepDate = new PdfPCell(new Phrase("N/A", bigFont));
            }

            PdfPCell cellRepNo;
            if (!repno.equals("")) {
                cellRepNo = new PdfPCell(new Phrase(repno, bigFont));
            } else {
                cellRepNo = new PdfPCell(new Phrase("N/A", bigFont));
            }
            //
            cellTitle2.setBorder(Rectangle.NO_BORDER);
            cellRepDate.setBorder(Rectangle.NO_BORDER);
            cellTitle4.setBorder(Rectangle.NO_BORDER);
            cellRepNo.setBorder(Rectangle.NO_BORDER);
            //
            cellTitle4.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellRepDate.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTitle2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellRepNo.setHorizontalAlignment(Element.ALIGN_RIGHT);
            //
            table2.addCell(cellTitle4);
            table2.addCell(cellTitle2);
            table2.addCell(cellRepDate);
            table2.addCell(cellRepNo);
            document.add(table2);

            Paragraph repPara = new Paragraph("Report No: \n", labelFont);
            repPara.setFont(bigFont);
            if (!repno.equals("")) {
                repPara.add(repno + "\n\n");
            } else {
                repPara.add("N/A" + "\n\n");
            }

            Paragraph dateTitle = new Paragraph("Report Date: \n", labelFont);
            dateTitle.setFont(bigFont);
            if (!repdate.equals("")) {
                dateTitle.add(repdate + "\n\n");
            } else {
                dateTitle.add("N/A" + "\n\n");
            }


            Paragraph proTitle = new Paragraph("\nProject Title: \n", labelFont);
            // The label was added with labelFont. setFont changes the font only for text added
            // afterwards, so the value prints in 12-point bold. Location and description use the
            // same pattern.
            proTitle.setFont(bigFont);
            if (!protitle.equals("")) {
                proTitle.add(protitle + "\n\n");
            } else {
                proTitle.add("N/A" + "\n\n");
            }
            document.add(proTitle);

            Paragraph proLocation = new Paragraph("Location: \n", labelFont);
            proLocation.setFont(bigFont);
            if (!proloc.equals("")) {
                proLocation.add(proloc + "\n\n");
            } else {
                proLocation.add("N/A" + "\n\n");
            }
            document.add(proLocation);


            Paragraph proDesc = new Paragraph("Project Description: \n", labelFont);
            proDesc.setFont(bigFont);
            if (!prodesc.equals("")) {
                proDesc.add(prodesc + "\n\n");
            } else {
                proDesc.add("N/A" + "\n\n");
            }
            document.add(proDesc);

            Paragraph repPara2 = new Paragraph("Work Type: \n", labelFont);
            proDesc.setFont(bigFont);
            document.add(repPara2);


            //work type
            com.itextpdf.text.pdf.PdfPTable tableW = new com.itextpdf.text.pdf.PdfPTable(2);
            // Widths 0.3 and 0.5 are relative, so the label column takes 3/8 of 495 points, about
            // 185.6, and the value column 5/8, about 309.4.
            tableW.setWidthPercentage(100);
            float[] columnWidthsW = new float[]{0.3f, 0.5f};
            tableW.setWidths(columnWidthsW);
            //Check mark
            Phrase bullet = new Phrase("");
            Font zfont = new Font(Font.FontFamily.ZAPFDINGBATS);
            // The check-mark phrase uses a ZapfDingbats chunk, and the same Phrase object is given
            // to every cell whose flag is Yes.
            bullet.add(new Chunk("4", zfont));
            //Architecture
            PdfPCell cellArchT = new PdfPCell(new Phrase("Architecture", bigFont));
            PdfPCell cellArchV;
            // The comparison is exact and case-sensitive: Yes prints the check mark, while yes, an
            // empty string or any other value prints a dash.
            if (arch.toString().equals("Yes")) {
                cellArchV = new PdfPCell(bullet);
            } else {
                cellArchV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Civil
            PdfPCell cellCivilT = new PdfPCell(new Phrase("Civil", bigFont));
            PdfPCell cellCivilV;
            if (civil.toString().equals("Yes")) {
                cellCivilV = new PdfPCell(bullet);
            } else {
                cellCivilV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Structural
            PdfPCell cellStructT = new PdfPCell(new Phrase("Structural", bigFont));
            PdfPCell cellStructV;
            if (struc.toString().equals("Yes")) {
                cellStructV = new PdfPCell(bullet);
            } else {
                cellStructV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Electrical
            PdfPCell cellElectT = new PdfPCell(new Phrase("Electrical", bigFont));
            PdfPCell cellElectV;
            if (elec.toString().equals("Yes")) {
                cellElectV = new PdfPCell(bullet);
            } else {
                cellElectV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Mechanical
            PdfPCell cellMechT = new PdfPCell(new Phrase("Mechanical", bigFont));
            PdfPCell cellMechV;
            if (mech.toString().equals("Yes")) {
                cellMechV = new PdfPCell(bullet);
            } else {
                cellMechV = new PdfPCell(new Phrase("-", bigFont));
            }

            //Architecture
            cellArchT.setIndent(13);
            // Title cells are indented 13 points and every border is removed, so the table reads
            // as an unruled list.
            cellArchV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellArchT.setBorder(Rectangle.NO_BORDER);
            cellArchV.setBorder(Rectangle.NO_BORDER);
            //Civil
            cellCivilT.setIndent(13);
            cellCivilV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellCivilT.setBorder(Rectangle.NO_BORDER);
            cellCivilV.setBorder(Rectangle.NO_BORDER);
            //Structure
            cellStructT.setIndent(13);
            cellStructV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellStructT.setBorder(Rectangle.NO_BORDER);
            cellStructV.setBorder(Rectangle.NO_BORDER);
            //Electric
            cellElectT.setIndent(13);
            cellElectV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellElectT.setBorder(Rectangle.NO_BORDER);
            cellElectV.setBorder(Rectangle.NO_BORDER);
            //Mechanical
            cellMechT.setIndent(13);
            cellMechV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellMechT.setBorder(Rectangle.NO_BORDER);
            cellMechV.setBorder(Rectangle.NO_BORDER);
            //
            tableW.addCell(cellArchT);
            tableW.addCell(cellArchV);
            tableW.addCell(cellCivilT);
            tableW.addCell(cellCivilV);
            tableW.addCell(cellStructT);
            tableW.addCell(cellStructV);
            tableW.addCell(cellElectT);
            tableW.addCell(cellElectV);
            tableW.addCell(cellMechT);
            tableW.addCell(cellMechV);
            document.add(tableW);
            //

            Paragraph repPara3 = new Paragraph("\nWeather Info: \n", labelFont);
            repPara3.setFont(bigFont);
            document.add(repPara3);

            //weather
            com.itextpdf.text.pdf.PdfPTable tableWe = new com.itextpdf.text.pdf.PdfPTable(2);
            // Laid out like the work-type table, with the same 3:5 column split, the same check
            // mark and the same Yes rule.
            tableWe.setWidthPercentage(100);
            float[] columnWidthsWe = new float[]{0.3f, 0.5f};
            tableWe.setWidths(columnWidthsWe);
            //Sunny
            PdfPCell cellSunT = new PdfPCell(new Phrase("Sunny", bigFont));
            PdfPCell cellSunV;
            if (sunny.toString().equals("Yes")) {
                cellSunV = new PdfPCell(bullet);
            } else {
                cellSunV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Rainy
            PdfPCell cellRainT = new PdfPCell(new Phrase("Rainy", bigFont));
            PdfPCell cellRainV;
            if (rainy.toString().equals("Yes")) {
                cellRainV = new PdfPCell(bullet);
            } else {
                cellRainV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Snowy
            PdfPCell cellSnowT = new PdfPCell(new Phrase("Snowy", bigFont));
            PdfPCell cellSnowV;
            if (snowy.toString().equals("Yes")) {
                cellSnowV = new PdfPCell(bullet);
            } else {
                cellSnowV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Stormy
            PdfPCell cellStormyT = new PdfPCell(new Phrase("Stormy", bigFont));
            PdfPCell cellStormyV;
            if (stormy.toString().equals("Yes")) {
                cellStormyV = new PdfPCell(bullet);
            } else {
                cellStormyV = new PdfPCell(new Phrase("-", bigFont));
            }
            //Cloudy
            PdfPCell cellCloudyT = new PdfPCell(new Phrase("Cloudy", bigFont));
            PdfPCell cellCloudyV;
            if (cloudy.toString().equals("Yes")) {
                cellCloudyV = new PdfPCell(bullet);
            } else {
                cellCloudyV = new PdfPCell(new Phrase("-", bigFont));
            }

            //
            cellSunT.setIndent(13);
            cellSunV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSunT.setBorder(Rectangle.NO_BORDER);
            cellSunV.setBorder(Rectangle.NO_BORDER);
            //
            cellRainT.setIndent(13);
            cellRainV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellRainT.setBorder(Rectangle.NO_BORDER);
            cellRainV.setBorder(Rectangle.NO_BORDER);
            //
            cellSnowT.setIndent(13);
            cellSnowV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSnowT.setBorder(Rectangle.NO_BORDER);
            cellSnowV.setBorder(Rectangle.NO_BORDER);
            //
            cellStormyT.setIndent(13);
            cellStormyV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellStormyT.setBorder(Rectangle.NO_BORDER);
            cellStormyV.setBorder(Rectangle.NO_BORDER);
            //
            cellCloudyT.setIndent(13);
            cellCloudyV.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellCloudyT.setBorder(Rectangle.NO_BORDER);
            cellCloudyV.setBorder(Rectangle.NO_BORDER);
            //
            tableWe.addCell(cellSunT);
            tableWe.addCell(cellSunV);
            tableWe.addCell(cellRainT);
            tableWe.addCell(cellRainV);
            tableWe.addCell(cellSnowT);
            tableWe.addCell(cellSnowV);
            tableWe.addCell(cellStormyT);
            tableWe.addCell(cellStormyV);
            tableWe.addCell(cellCloudyT);
            tableWe.addCell(cellCloudyV);
            document.add(tableWe);
            //

            Paragraph mat = new Paragraph("\nMaterial", labelFont);

            // Material, manpower and machinery follow one pattern: a heading, then a three-column
            // table with a ruled heading row when the cursor has rows, or N/A when it is null or
            // empty.
            document.add(mat);

            // Rows are selected by the report id passed as a string.
            cMaterial = mDatabase.readMaterial(repid);
            tbMat = new PdfPTable(3);
            tbMat.setWidthPercentage(100);
            // 0.7, 0.3 and 0.2 sum to 1.2, so the columns take about 58.3%, 25% and 16.7%, roughly
            // 289, 124 and 83 points of the 495-point width.
            float[] columnMat = new float[]{0.7f, 0.3f, 0.2f};
            tbMat.setWidths(columnMat);
            //
            if (cMaterial != null && cMaterial.getCount() > 0) {

                cellMatDescTitle = new PdfPCell(new Phrase("Descriptions", smallFont));
                cellMatUnitTitle = new PdfPCell(new Phrase("No of Unit", smallFont));
                // The heading carries the locale's currency symbol, for example Cost ($) under a
                // United States locale; the values below print as stored, with no number
                // formatting and no totals.
                cellMatCostTitle = new PdfPCell(new Phrase("Cost " + "(" + strCurr + ")", smallFont));
                cellMatCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
                //
                cellMatDescTitle.setBorder(Rectangle.BOTTOM);
                cellMatUnitTitle.setBorder(Rectangle.BOTTOM);
                cellMatCostTitle.setBorder(Rectangle.BOTTOM);
                //
                cellMatDescTitle.setIndent(13);
                //
                tbMat.addCell(cellMatDescTitle);
                tbMat.addCell(cellMatUnitTitle);
                tbMat.addCell(cellMatCostTitle);

                // getCount is already above zero here, so moveToFirst succeeds and the do-while
                // visits every row once.
                if (cMaterial.moveToFirst()) {
                    do {
                        // getColumnIndex returns -1 when a named column is absent from the query,
                        // and getString then throws, so these names must match the columns
                        // readMaterial returns. Material descriptions get two leading spaces on
                        // top of the 13-point indent.
                        cellMatDesc = new PdfPCell(new Phrase("  " + cMaterial.getString(cMaterial.getColumnIndex("matdesc")), bigFont));
                        cellMatUnit = new PdfPCell(new Phrase(cMaterial.getString(cMaterial.getColumnIndex("matunit")), bigFont));
                        cellMatCost = new PdfPCell(new Phrase(cMaterial.getString(cMaterial.getColumnIndex("matcost")), bigFont));
                        //Border set to none
                        cellMatDesc.setBorder(Rectangle.NO_BORDER);
                        cellMatUnit.setBorder(Rectangle.NO_BORDER);
                        cellMatCost.setBorder(Rectangle.NO_BORDER);
                        //Text alignment
                        cellMatCost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        //
                        cellMatDesc.setIndent(13);
                        //
                        tbMat.addCell(cellMatDesc);
                        tbMat.addCell(cellMatUnit);
                        tbMat.addCell(cellMatCost);


                    } while (cMaterial.moveToNext());

                    document.add(tbMat);
                    document.add(Chunk.NEWLINE);
                }
            } else {
                // When there are no rows only N/A is added; the empty table built above is not
                // added.
                document.add(new Paragraph("N/A" + " \n\n", bigFont));
            }
            cMaterial.close();
            //

            Paragraph man = new Paragraph("Manpower", labelFont);
            document.add(man);

            // Same pattern as material, reading the mandesc, manunit and mancost columns.
            cMan = mDatabase.readMan(repid);
            tbMan = new PdfPTable(3);
            tbMan.setWidthPercentage(100);
            float[] columnMan = new float[]{0.7f, 0.3f, 0.2f};
            tbMan.setWidths(columnMan);
            //
            if (cMan != null && cMan.getCount() > 0) {

                cellManDescTitle = new PdfPCell(new Phrase("Description", smallFont));
                cellManUnitTitle = new PdfPCell(new Phrase("No of Unit", smallFont));
                cellManCostTitle = new PdfPCell(new Phrase("Cost " + "(" + strCurr + ")", smallFont));
                //
                cellManDescTitle.setBorder(Rectangle.BOTTOM);
                cellManUnitTitle.setBorder(Rectangle.BOTTOM);
                cellManCostTitle.setBorder(Rectangle.BOTTOM);
                //
                cellManCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
                //
                cellManDescTitle.setIndent(13);
                //
                tbMan.addCell(cellManDescTitle);
                tbMan.addCell(cellManUnitTitle);
                tbMan.addCell(cellManCostTitle);

                if (cMan.moveToFirst()) {
                    do {
                        cellManDesc = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("mandesc")), bigFont));
                        cellManUnit = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("manunit")), bigFont));
                        cellManCost = new PdfPCell(new Phrase(cMan.getString(cMan.getColumnIndex("mancost")), bigFont));
                        //Border set to none
                        cellManDesc.setBorder(Rectangle.NO_BORDER);
                        cellManUnit.setBorder(Rectangle.NO_BORDER);
                        cellManCost.setBorder(Rectangle.NO_BORDER);
                        //Text alignment
                        cellManCost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        //
                        cellManDesc.setIndent(13);
                        //
                        tbMan.addCell(cellManDesc);
                        tbMan.addCell(cellManUnit);
                        tbMan.addCell(cellManCost);

                    } while (cMan.moveToNext());

                    document.add(tbMan);
                    document.add(Chunk.NEWLINE);
                }
            } else {
                document.add(new Paragraph("N/A" + " \n\n", bigFont));
            }
            cMan.close();

            Paragraph mach = new Paragraph("Machinery", labelFont);
            document.add(mach);

            // Same pattern again, reading the machdesc, machunit and machcost columns.
            cMach = mDatabase.readMach(repid);
            tbMach = new PdfPTable(3);
            tbMach.setWidthPercentage(100);
            float[] columnMach = new float[]{0.7f, 0.3f, 0.2f};
            tbMach.setWidths(columnMach);
            //
            if (cMach != null && cMach.getCount() > 0) {

                cellMachDescTitle = new PdfPCell(new Phrase("Description", smallFont));
                cellMachUnitTitle = new PdfPCell(new Phrase("No of Unit", smallFont));
                cellMachCostTitle = new PdfPCell(new Phrase("Cost " + "(" + strCurr + ")", smallFont));
                //
                cellMachDescTitle.setBorder(Rectangle.BOTTOM);
                cellMachUnitTitle.setBorder(Rectangle.BOTTOM);
                cellMachCostTitle.setBorder(Rectangle.BOTTOM);
                //
                cellMachCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
                //
                cellMachDescTitle.setIndent(13);
                //
                tbMach.addCell(cellMachDescTitle);
                tbMach.addCell(cellMachUnitTitle);
                tbMach.addCell(cellMachCostTitle);

                if (cMach.moveToFirst()) {
                    do {
                        cellMachDesc = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machdesc")), bigFont));
                        cellMachUnit = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machunit")), bigFont));
                        cellMachCost = new PdfPCell(new Phrase(cMach.getString(cMach.getColumnIndex("machcost")), bigFont));
                        //Border set to none
                        cellMachDesc.setBorder(Rectangle.NO_BORDER);
                        cellMachUnit.setBorder(Rectangle.NO_BORDER);
                        cellMachCost.setBorder(Rectangle.NO_BORDER);
                        //Text alignment
                        cellMachCost.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        //
                        cellMachDesc.setIndent(13);
                        //
                        tbMach.addCell(cellMachDesc);
                        tbMach.addCell(cellMachUnit);
                        tbMach.addCell(cellMachCost);

                    } while (cMach.moveToNext());

                    document.add(tbMach);
                    document.add(Chunk.NEWLINE);
                }
            } else {
                document.add(new Paragraph("N/A" + " \n\n", bigFont));
            }
            cMach.close();
            ////////////////////////
            Paragraph workTitle = new Paragraph("Site Photo", labelFont);
            document.add(workTitle);

            cPhoto = mDatabase.readPhoto(repid);
            // Only a pointer is printed here; the photos themselves go on the annex page built
            // after the signature block.
            if (cPhoto != null && cPhoto.getCount() > 0) {
                Paragraph workPara = new Paragraph("See Annexure", bigFont);
                document.add(workPara);
            } else {
                Paragraph workPara = new Paragraph("N/A", bigFont);
                document.add(workPara);
            }
            cPhoto.close();

            // Only subscribed users get the signature block. If the signature file is absent,
            // FileInputStream throws FileNotFoundException, which leaves this method, and the
            // caller reports that the PDF was not created.
            if (isSubscribed) {
                // loadSig sets sigFile, which the FileInputStream below opens, so it has to run
                // first.
                loadSig();
                //signature
                Paragraph prepByTitle = new Paragraph("\n\n\nPrepared By: \n", labelFont);
                document.add(prepByTitle);
                FileInputStream sigStream = new FileInputStream(sigFile);
                Bitmap bitmap = BitmapFactory.decodeStream(sigStream);
                sigStream.close();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The decoded signature is re-encoded as PNG bytes for iText; PNG is lossless, so
                // the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image sigImg = Image.getInstance(stream.toByteArray());
                // Scaled to exactly 120 by 50 points, regardless of the image's own proportions.
                sigImg.scaleAbsolute(120f, 50f);
                sigImg.setAlignment(Element.ALIGN_LEFT);
                document.add(sigImg);
                Paragraph prepByPara = new Paragraph(strRepBy, bigFont);
                document.add(prepByPara);
                Paragraph desigPara = new Paragraph(strDesig, labelFont);
                document.add(desigPara);
            } else {
                Paragraph prepByTitle = new Paragraph("\n\n\nPrepared By: \n", labelFont);
                document.add(prepByTitle);
                // Unsubscribed reports get a dotted line for a handwritten signature instead of an
                // image.
                Paragraph prepByTemp = new Paragraph("\n\n\n\n........................................\n", smallFont);
                document.add(prepByTemp);
            }
            ////////////////////////
            cPhoto = mDatabase.readPhoto(repid);
            // A fresh cursor is read because the earlier one was closed after the summary line.
            if (cPhoto != null && cPhoto.getCount() > 0) {

                // The annex always starts on a new page, which fires onEndPage for the current
                // page and onStartPage for the new one.
                document.newPage();

                Paragraph attTitle = new Paragraph("Annexure - Site Photos: \n\n", labelFont);

                document.add(attTitle);

                tbPhoto = new PdfPTable(2);
                tbPhoto.setWidthPercentage(100);
                // The photo column takes 70%, about 346.5 points, and the caption 30%; the photo
                // cell's 3-point padding leaves about 340 points, enough for the 300-point image.
                float[] columnPhoto = new float[]{0.7f, 0.3f};
                tbPhoto.setWidths(columnPhoto);
                //
                if (cPhoto.moveToFirst()) {
                    do {
                        strPhotoLoc = cPhoto.getString(cPhoto.getColumnIndex("photoloc"));
                        // photoloc is parsed as a URI and opened through the ContentResolver,
                        // which accepts content and file URIs; a missing target throws
                        // FileNotFoundException, an IOException that ends the build.
                        Uri clickUri1 = Uri.parse(cPhoto.getString(cPhoto.getColumnIndex("photoloc")));
                        InputStream image_stream1 = getContentResolver().openInputStream(clickUri1);
                        Bitmap photo = BitmapFactory.decodeStream(image_stream1);
                        image_stream1.close();
                        // decodeStream returns null for data it cannot decode; the IOException
                        // thrown here carries the URI, which the task's toast then shows.
                        if (photo == null) {
                            throw new IOException("Photo unreadable: " + clickUri1);
                        }
                        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();

                        // PNG ignores the quality value, so 80 here yields the same lossless bytes
                        // as any other value.
                        photo.compress(Bitmap.CompressFormat.PNG, 80, stream1);
                        Image image1 = Image.getInstance(stream1.toByteArray());
                        //Edit the resolution here
                        image1.scaleAbsolute(300f, 100f);
                        // Every photo is drawn at 300 by 100 points, stretched or squeezed to that
                        // 3:1 shape, and centred in its cell.
                        image1.setAlignment(Image.ALIGN_CENTER);
                        //
                        cellPhoto = new PdfPCell(); //Add image and caption here
                        cellPhoto.setPadding(3);
                        cellPhoto.addElement(image1);
                        cellPhoto.setBorder(Rectangle.NO_BORDER);
                        //
                        cellCaption = new PdfPCell(new Phrase(cPhoto.getString(cPhoto.getColumnIndex("photodesc")), bigFont));
                        // Only the caption's left border is drawn, giving a vertical rule between
                        // photo and caption; the padding keeps the text 5 points off that rule.
                        cellCaption.setBorder(Rectangle.LEFT);
                        cellCaption.setPaddingLeft(5);
                        //
                        tbPhoto.addCell(cellPhoto);
                        tbPhoto.addCell(cellCaption);

                    } while (cPhoto.moveToNext());

                    // The photo table is added once, after all rows, and iText continues it on
                    // following pages when it does not fit.
                    document.add(tbPhoto);
                }
            }
            cPhoto.close();
            //
        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
            // Wrapping keeps the method's throws clause to IOException; the async tasks report the
            // wrapped message.
            throw new IOException(de);
        } finally {
            // The file on disk is complete only after close. The finally block runs on every path,
            // so a DocumentException or an IOException, both rethrown to the caller, leaves a
            // closed PDF holding whatever was added before the failure.
            document.close();
        }
    }

    /**
     * Page event handler for convertToPdf. As an inner class it reads isSubscribed, strCoName and
     * doc from the activity, so those must be set before the document opens.
     */
    class TableHeader extends PdfPageEventHelper {
        String header;
        PdfTemplate total;

        /**
         * Allows us to change the content of the header.
         *
         * @param header The new header String
         */
        public void setHeader(String header) {
            this.header = header;
        }

        /**
         * Creates the PdfTemplate that will hold the total number of pages.
         *
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onOpenDocument(
         *com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onOpenDocument(PdfWriter writer, Document document) {
            // Creates a 30 by 16 point template in the writer's direct content; onCloseDocument
            // writes into it once the page count is known.
            total = writer.getDirectContent().createTemplate(30, 16);
        }

        /**
         * Adds a header to every page
         *
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onStartPage(
         *com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onStartPage(PdfWriter writer, Document document) {
            // Runs at the start of every page, including pages iText starts on its own when
            // content overflows. The header is added through doc.add, so it takes body space below
            // the 75-point top margin and pushes the page's content down.
            LineSeparator ls = new LineSeparator();
            Font poweredByFont = new Font(Font.FontFamily.HELVETICA, 10, Font.BOLD);
            Font headerFont = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);
            headerFont.setColor(BaseColor.DARK_GRAY);

            Paragraph coBy;
            // Subscribed users see their company name from the profile; others see a fixed vendor
            // line.
            if (isSubscribed) {
                String strCoPrint = "Powered by: " + strCoName;
                coBy = new Paragraph(strCoPrint, poweredByFont);
            } else {
                String strCoPrint = "Powered by: " + "Brightfield Apps Ltd";
                coBy = new Paragraph(strCoPrint, poweredByFont);
            }

            // Two equal columns, title on the left and powered-by line on the right, both
            // bottom-aligned with 13 points of padding beneath so they sit on one line above the
            // rule.
            com.itextpdf.text.pdf.PdfPTable table = new com.itextpdf.text.pdf.PdfPTable(2);
            table.setWidthPercentage(100);
            try {
                table.setWidths(new float[]{0.5f, 0.5f});
            } catch (DocumentException e) {
                e.printStackTrace();
            }

            PdfPCell cellTitle = new PdfPCell(new Phrase("Site Report", headerFont));
            PdfPCell cellPoweredBy = new PdfPCell(new Phrase(coBy));
            cellTitle.setBorder(Rectangle.NO_BORDER);
            cellPoweredBy.setBorder(Rectangle.NO_BORDER);
            cellTitle.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellPoweredBy.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellTitle.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cellPoweredBy.setVerticalAlignment(Element.ALIGN_BOTTOM);
            cellTitle.setPaddingBottom(13);
            cellPoweredBy.setPaddingBottom(13);
            table.addCell(cellTitle);
            table.addCell(cellPoweredBy);

            try {
                // After the table come a full-width line, a second line raised by 1 point, an
                // empty line and a blank paragraph, which together separate the header from the
                // body. A DocumentException is printed and the page continues without the rest of
                // the header.
                doc.add(table);
                doc.add(new LineSeparator());
                LineSeparator newline = new LineSeparator();
                newline.setOffset(1);
                doc.add(newline);
                doc.add(Chunk.NEWLINE);
                Paragraph body = new Paragraph("\n", poweredByFont);
                doc.add(body);
            } catch (DocumentException e) {
                e.printStackTrace();
            }

        }

        /**
         * Adds a footer to every page
         *
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(
         *com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onEndPage(PdfWriter writer, Document document) {

            // The footer is drawn straight onto the page's direct content, outside the flow of the
            // body.
            Font poweredByFont = new Font(Font.FontFamily.HELVETICA, 9, Font.ITALIC);

            // document.getPageNumber gives the number of the page now ending, so the first page
            // prints page 1.
            String text = "page " + document.getPageNumber();
            Phrase input = new Phrase();
            Paragraph coBy;
            if (isSubscribed) {
                String strCoPrint = "Powered by: " + strCoName;
                coBy = new Paragraph(strCoPrint, poweredByFont);
                input = new Phrase(coBy);
            } else {
                String strCoPrint = "Powered by: Brightfield Apps Ltd";
                coBy = new Paragraph(strCoPrint, poweredByFont);
                input = new Phrase(coBy);
            }

            // x=50 lines the powered-by text up with the 50-point left margin, and y=30 puts it
            // inside the 50-point bottom margin, below the body.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_LEFT, input,
                    50, 30, 0);

            // Right-aligned, so the page number ends at x=550, 45 points in from the 595-point
            // right edge.
            ColumnText.showTextAligned(writer.getDirectContent(),
                    Element.ALIGN_RIGHT, new Phrase(text),
                    550, 30, 0);
            //
        }

        /**
         * Fills out the total number of pages before the document is closed.
         *
         * @see com.itextpdf.text.pdf.PdfPageEventHelper#onCloseDocument(
         *com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
         */
        public void onCloseDocument(PdfWriter writer, Document document) {
            // At close the writer's page number is one past the last page, so a three-page report
            // writes 3 into the template.
            ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
                    new Phrase(String.valueOf(writer.getPageNumber() - 1)),
                    2, 2, 0);
        }
    }

    private void createReportTest() {
        // Create the document
        Document document;
        document = new Document();

        // Create the writer
        PdfWriter writer = null;
        try {
            writer = PdfWriter.getInstance(document, new FileOutputStream(strPdfFile));
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Open the document
        document.open();
    }

    /**
     * Runs the project query, keeps the returned list in allProject, then copies the title,
     * description and location from GenItem's static fields into this activity's fields.
     */
    private void getProjectByID(String id) {
        allProject = mDatabase.getProjectByID(id);
        protitle = GenItem.sProTitle;
        prodesc = GenItem.sProDesc;
        proloc = GenItem.sProLocation;
    }

    /**
     * Runs the report query, then copies the five work-type flags and the five weather flags from
     * GenItem's static fields; convertToPdf compares each of them to Yes.
     */
    private void getReportByID(String id) {
        allReport = mDatabase.getReportByID(id);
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
     * Checks read access only; write access plays no part in this result.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        // When Android reports that a rationale should be shown, a snackbar explains and its OK
        // button requests again with code 1112. The request below runs in either case, so the
        // system dialog appears alongside the snackbar.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously, explain why it is needed
            Snackbar.make(mContainer, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.btnOk, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Prompt the user once explanation has been shown
                    ActivityCompat.requestPermissions(SubmitReport4.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);

                }
            }).show();
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "You can now create and read report from storage", Toast.LENGTH_LONG).show();
            } else {
                // Only the first result is inspected, which matches the single permission
                // requested with code 23; a denial offers a link to the app's settings screen.
                showLinkToSettingsSnackbar();

            }
        }
    }

    /*
 * Returns "Whether the permission(s) to the relevant Intent passed as a
 * parameter were granted"*/
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null permission list skips the loop and yields true, as does an
        // empty list; the first permission not granted returns false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the storage read and write permissions.
     */
    private void requestPermissions() {
        // Asks for write and read together with code 1112; the grant takes effect, but
        // onRequestPermissionsResult shows nothing for this code.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                1112);
    }

    /**
     * Shows a {@link Snackbar} asking the user to grant permission.
     */
    private void showRequestPermissionsSnackbar() {
        if (mContainer == null) {
            return;
        }
        Snackbar.make(mContainer, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.btnOk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Prompt the user once explanation has been shown
                ActivityCompat.requestPermissions(SubmitReport4.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }).show();
    }

    /**
     * Shows a {@link Snackbar} with a button to the application settings.
     */
    private void showLinkToSettingsSnackbar() {
        // Snackbar needs a view to attach to, so with no container nothing is shown.
        if (mContainer == null) {
            return;
        }
        Snackbar.make(mContainer, R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE).setAction(R.string.setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build intent that displays the App settings screen.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings screen opens for the package named here, and FLAG_ACTIVITY_NEW_TASK
                // opens it in its own task.
                Uri uri = Uri.fromParts("package", "com.syrenix.sitereport", null);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Loads the company profile into the fields read by the PDF header, footer and signature
     * block.
     */
    private void getProfile() {
        sp = getSharedPreferences(PREF_COMPANY, Context.MODE_PRIVATE);
        strCoName = sp.getString("CONAME", "Brightfield");
        // Report-by and designation fall back to the fields' current values, which are null before
        // the first load; the company name falls back to a fixed default and the contact fields to
        // empty strings.
        strRepBy = sp.getString("REPORTBY", strRepBy);
        strDesig = sp.getString("DESIGNATION", strDesig);
        strCoAdd = sp.getString("COADD", "");
        strCoTel = sp.getString("COTEL", "");
        strCoFax = sp.getString("COFAX", "");
        strCoEmail = sp.getString("COEMAIL", "");
        strCoWeb = sp.getString("COWEB", "");
    }

    /**
     * Only the exact stored value SUBSCRIBED sets the flag; a missing key reads as an empty string
     * and counts as not subscribed.
     */
    private void getStatus() {
        spSub = getSharedPreferences(PREF_SUBSCRIBED, Context.MODE_PRIVATE);
        strStatus = spSub.getString("SUBSCRIBE_STATUS", "");
        if (strStatus.toString().equals("SUBSCRIBED")) {
            isSubscribed = true;
        } else {
            isSubscribed = false;
        }
    }

    /**
     * Builds an email intent with the PDF from the latest createPdfFile run attached; it reads the
     * static pdfFile, so it must follow that call.
     */
    private void emailPdf() {

        String repMail = getResources().getString(R.string.pdf_sitereport);
        String proMail = getResources().getString(R.string.pdf_protitle);
        String dateMail = getResources().getString(R.string.pdf_repdate);
        // The body joins resource labels with the project title and date, so a title of Tower A
        // gives a line reading '<project label>: Tower A'.
        String body = repMail + ":- \n\n" + proMail + ": " + protitle + "\n"
                + dateMail + ":  " + repdate + "\n";

        // The attachment is a FileProvider content URI, and the read grant lets the chosen mail
        // app open it.
        pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
        // Create the intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set the type
        intent.setType("message/rfc822");
        // Add the recipients
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        // Empty recipient lists leave the To and BCC fields for the user to fill in; the
        // message/rfc822 type asks for apps that handle email.
        intent.putExtra(Intent.EXTRA_BCC, new String[]{});
        // Add the subject
        intent.putExtra(Intent.EXTRA_SUBJECT, repMail + "(" + repdate + ")");
        intent.putExtra(Intent.EXTRA_TEXT, body); // Add the body text
        // Add the attachment
        intent.putExtra(android.content.Intent.EXTRA_STREAM, pdfUri);
        // The chooser lets the user pick a mail app each time and is titled from the send_report
        // string.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_report)));


    }

    public void updatePdf() {
        // Long.parseLong throws NumberFormatException if GenItem.sRepId is null or not a whole
        // number.
        _id = Long.parseLong(GenItem.sRepId);
    }

    private void previewPdf() {
        File filePdf = new File(reppdf);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(filePdf), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivityForResult(intent, RQS_PDF);
            Log.e("IR", "No exception");
        } catch (ActivityNotFoundException e) {
            Log.e("IR", "error: " + e.getMessage());
            Toast.makeText(SubmitReport4.this, "No Application Available to View PDF",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void water() {
        PdfReader reader;

        int n;

        try {
            reader = new PdfReader(strPdfFile);
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(strPdfFile));
            int i = 0;
            n = reader.getNumberOfPages();
            Rectangle pagesize;
            float x, y;

            // text watermark
            Font FONT = new Font(Font.FontFamily.HELVETICA, 30);

            // properties
            PdfContentByte over;

            // loop on all pages
            while (i < n) {
                i++;

                // get page size and position
                pagesize = reader.getPageSize(i);
                x = (pagesize.getLeft() + pagesize.getRight()) / 2;
                y = (pagesize.getTop() + pagesize.getBottom()) / 2;

                // content over the existing
                over = stamper.getOverContent(i);

                over.saveState();

                Phrase p = new Phrase("My watermark (text)", FONT);
                ColumnText.showTextAligned(over, Element.ALIGN_CENTER, p, x, y, 0);

                over.restoreState();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets sigFile to <external>/SR-Signature/signature.jpg, the file convertToPdf opens for
     * subscribed users.
     */
    private void loadSig() {
        // Build the path to the saved signature image
        strSigFileName = "signature";
        strSigFolderName = "SR-Signature";
        sigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + strSigFolderName;
        String root = Environment.getExternalStorageDirectory().toString();
        sigDir = new File(root + "/" + strSigFolderName);
        // Name of the saved image.
        sigFile = new File(sigPath, strSigFileName + ".jpg");
    }

    //

    //Email Pdf Async Task
    private class prepareSendAsync extends AsyncTask<String, Integer, String> {

        /**
         * onPreExecute runs on the UI thread before the background work and shows a progress
         * dialog that onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(SubmitReport4.this,
                    getResources().getString(R.string.msg_wait),
                    getResources().getString(R.string.msg_pdf_prepare));
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and returns null on success or the exception's message on
            // failure; onPostExecute branches on that value.
            try {
                createPdfFile();
                convertToPdf();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // A message from doInBackground means the PDF could not be made whole.
            if (aVoid == null) {
                emailPdf();
            } else {
                Toast.makeText(SubmitReport4.this, "Report not created: " + aVoid, Toast.LENGTH_LONG).show();
            }
            // The dialog is dismissed after the email chooser has been started or the error toast
            // shown.
            pDialog.dismiss();//dismiss progress bar
        }

    }

    //PDF Preview Async Task
    public class pdfPreviewAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same flow as the send task, with a fixed title and message on the progress dialog.
            pDialog = ProgressDialog.show(SubmitReport4.this, "Site Report...", "Creating report in PDF...");
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the same file as the send task; only what onPostExecute does with it differs.
            try {
                createPdfFile();
                convertToPdf();
            } catch (IOException e) {
                e.printStackTrace();
                return e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Here the dialog is dismissed before the viewer is opened.
            pDialog.dismiss();//dismiss progress bar
            if (aVoid == null) {
                openPdf();
            } else {
                Toast.makeText(SubmitReport4.this, "Report not created: " + aVoid, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network; only a network that is
     * connected counts as available.
     */
    private boolean hasInternet() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private void waterMark() {

    }

}
