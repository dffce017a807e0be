/*
 * Lists saved site reports and, when one is tapped, builds a PDF for it that is then opened in a
 * viewer or attached to an email. A tap copies the row's ids and text into fields, then
 * getProjectByID and getReportByID fill the project, work-type and weather fields from GenItem
 * statics. Both dialog choices run an AsyncTask whose background step calls createPdfFile before
 * convertToPdf, because convertToPdf writes through the stream fOut that createPdfFile opens. Its
 * UI step then calls openPdf or emailPdf. The writer, document, file and stream are fields, some
 * static, shared by these steps and by TableHeader, which adds a header to each page through the
 * same doc.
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
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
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
 * Lists the submitted reports.
 * @function click item to build the report pdf file, then view it or send it by email
 */
public class SubmitReport3 extends AppCompatActivity
implements AdapterView.OnItemSelectedListener{

	Toolbar toolbar;
	RecyclerView rvReport;
	LinearLayoutManager linearLayoutManager;
	private SubmitAdapter mAdapter;

	SharedPreferences.Editor editor;

	FloatingActionButton fabOpen;

	//File Management Variable
	Document doc;
	/**
	 * Set by createPdfFile to SiteReport/SR-<id>.pdf; emailPdf builds its attachment URI from it,
	 * so a send depends on createPdfFile having run first.
	 */
	static File pdfFile;
	File sigFile;
	File filePdf;

	static File pdfDir;

	File sigDir;

	boolean bPrem;

	String sigPath;
	String reppdf;

	static String pdfPath;

	/**
	 * Opened by createPdfFile and handed to PdfWriter in convertToPdf. Each later createPdfFile
	 * replaces it with a new stream on the same report's file.
	 */
	static FileOutputStream fOut = null;

	Image pdfImg;
	Uri pdfUri;

	/**
	 * Only updatePdf assigns this id.
	 */
	long _id;
	/**
	 * Id of the tapped row; it names the output file, so id 42 gives SR-42.pdf.
	 */
	int intRepID;
	/**
	 * Work-type values copied from GenItem in getReportByID; convertToPdf ticks a row only when
	 * the value is exactly "Yes", so any other text prints "-".
	 */
	String arch, civil, struc, elec, mech;
	/**
	 * Weather values, filled and tested the same way as the work-type values above.
	 */
	String sunny, rainy, snowy, stormy, cloudy;
	String worktype;

	/**
	 * Goes into the cost column titles, e.g. "Cost ($)" under a US default locale.
	 */
	String strCurr;
	/**
	 * Chooses between the signed prepared-by block and a blank signature line in convertToPdf, and
	 * between the company-name credit and the fixed credit in the page header.
	 */
	boolean isSubscribed;

	String PREF_SUBSCRIBED;
	SharedPreferences spSub;
	String strStatus;

	// Create arraylist
	private ArrayList<ModelSubmit> allSubmit = new ArrayList<>();
	private ArrayList<ModelProject> allProject = new ArrayList<>();
	private ArrayList<ModelReport> allReport = new ArrayList<>();

	//Company Profile
	SharedPreferences sp;
	String PREF_COMPANY;
	String strCoName, strRepBy, strDesig, strCoAdd, strCoTel, strCoFax, strCoEmail, strCoWeb;

	//Create table
	PdfPTable pdfTable,
	tbMan, tbMach, tbMat, tbPhoto;

	/**
	 * Assigned only in openPdf; water and createReportTest read it as the PDF path.
	 */
	String strPdfFile;

	String strSigFileName, strSigFolderName;

	PdfWriter writer = null;

	//Current Report
	String proid, repid, repno, repdate, protitle, prodesc, proloc;
	PdfPCell cellPhoto;
	/**
	 * Each cursor is opened and closed inside a single convertToPdf run.
	 */
	Cursor cMach, cMaterial, cMan, cPhoto;

	//Machinery
	PdfPCell cellMachUnit, cellMachCost, cellMachDesc;

	//    Material
	PdfPCell cellMatUnit, cellMatCost, cellMatDesc;

	//Manpower
	PdfPCell cellManUnit, cellManCost, cellManDesc;
	//Material title
	PdfPCell cellMatDescTitle, cellMatUnitTitle, cellMatCostTitle;
	PdfPCell cellManDescTitle, cellManUnitTitle, cellManCostTitle;
	PdfPCell cellMachDescTitle, cellMachUnitTitle, cellMachCostTitle;

	//    ProgressBar
	ProgressDialog pDialog;

	//    Database
	private SqliteDatabase mDatabase;

	ConnectivityManager connectivityManager;

	final int RQS_EMAIL = 2;
	/**
	 * Request code passed with the viewer intent in openPdf and previewPdf.
	 */
	final int RQS_PDF = 3;

	/**
	 * Anchor view for every snackbar here; the permission snackbars return early while it is null.
	 */
	private RelativeLayout mContainer;

	public SubmitReport3() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_report);


		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Safe to dereference because setSupportActionBar has just installed the toolbar as the
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));
		// Back navigation starts MainActivity with the slide animation rather than finishing this
		// activity.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startAnimatedActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
		});

		// Builds a VM policy with no detections enabled and installs it, replacing the
		// process-wide StrictMode VM policy.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		rvReport = (RecyclerView) findViewById(R.id.rvReport);

		mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);

		//linear
		linearLayoutManager = new LinearLayoutManager(this);
		rvReport.setLayoutManager(linearLayoutManager);

		rvReport.setHasFixedSize(true);


		// use local currency; a locale without a country gets the generic sign
		strCurr = DecimalFormatSymbols.getInstance(Locale.getDefault()).getCurrencySymbol();

		//Company Profile
		sp = getSharedPreferences(PREF_COMPANY, Context.MODE_PRIVATE);
		// Both preference files are read once here; getStatus and getProfile copy their values
		// into the fields used when the PDF and its header are built.
		spSub = getSharedPreferences(PREF_SUBSCRIBED, Context.MODE_PRIVATE);
		getStatus();
		getProfile();

		/**
		 * Marshmallow permission
		 */
		if ( !SubmitReport3.hasPermissions(this, PERMISSIONS) ){
			// The check covers both entries of PERMISSIONS, while the request asks for
			// WRITE_EXTERNAL_STORAGE alone; the answer arrives in onRequestPermissionsResult.
			requestPermissions();
		}

		//Use private DB
		mDatabase = new SqliteDatabase(this);

		//Get all data
		allSubmit = mDatabase.listSubmit();


		mAdapter = new SubmitAdapter(SubmitReport3.this, allSubmit);
		// loadProject queries the database again and replaces allSubmit, so the adapter built in
		// the block below and the click handler index the same list.
		loadProject();

		// With no rows no adapter is attached, and mAdapter keeps the one built just above, so the
		// search filter call still has a non-null target.
		if (allSubmit.size()>0){
			rvReport.setVisibility(View.VISIBLE);
			mAdapter = new SubmitAdapter(SubmitReport3.this, allSubmit);
			rvReport.setAdapter(mAdapter);
		}

		//GEt PDF Path
		pdfPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/SiteReport";

		// The mkdirs result is not checked; a failure to create the folder shows up later when
		// createPdfFile opens its stream.
		pdfDir = new File(
				pdfPath);
		if (!pdfDir.exists()) {
			pdfDir.mkdirs();
		}

		//Action listeners on row click
		rvReport.addOnItemTouchListener(new RecyclerViewTouchListener(getApplicationContext(), rvReport, new RecyclerViewClickListener() {
			public void onClick(View view, int position) {

				// The tapped position indexes allSubmit directly. intRepID and repid hold the same
				// id, as an int for the file name and as a string for the database reads.
				intRepID = allSubmit.get(position).getId();
				repid = String.valueOf(intRepID);

				repno = allSubmit.get(position).getrepno();
				proid = allSubmit.get(position).getrepproid();
				protitle = allSubmit.get(position).getrepprotitle();
				repdate = allSubmit.get(position).getrepdate();

				// Both lookups must finish before either task starts, because convertToPdf reads
				// every field they fill.
				getProjectByID(proid);
				getReportByID(repid);

				AlertDialog.Builder builder = new AlertDialog.Builder(SubmitReport3.this);
				builder.setTitle("Site Report!");
				builder.setIcon(R.drawable.ic_sr_100);
				builder.setMessage("Select to View or Send this report.");
				builder.setCancelable(true);
				builder.setPositiveButton(
						"View",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Builds the PDF off the UI thread, then opens it from
								// onPostExecute.
								pdfPreviewAsync pdfpreview = new pdfPreviewAsync();
								pdfpreview.execute();

							}
						});
				builder.setNegativeButton(
						"Send",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//								Check network connection
								if (!hasInternet()) {
									Snackbar.make(mContainer, "You need internet connection!",
											Snackbar.LENGTH_INDEFINITE)
											.setAction("Open", new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													startActivity(new Intent(Settings.ACTION_SETTINGS));
												}
											})
											.show();
								} else {

									// Same build as View, but onPostExecute hands the file to
									// emailPdf instead.
									prepareSendAsync prepareSend = new prepareSendAsync();
									prepareSend.execute();

								}
							}
						});
				builder.setNeutralButton(
						"Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}

			public void onLongClick(View view, int position) {

			}
		}));

	}



	/**
	 * retrieve project from database on recyclerview list.
	 */
	public void loadProject(){
		// Replaces the list reference; any adapter built from the old list keeps showing the old
		// rows.
		allSubmit = mDatabase.listSubmit();
	}
	//
	//Spinner Sort Selection
	private void loadSort() {
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.sort_report_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Shows the chosen entry's text as a toast.
		Toast.makeText(this, parent.getItemAtPosition(position).toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDatabase != null) {
			// Releases the database helper when the activity goes away; the cursors are already
			// closed inside convertToPdf.
			mDatabase.close();
		}
	}




	//Search
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu, this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem searchItem = menu.findItem(R.id.search);
		// The search item's action view is expected to be the appcompat SearchView this cast
		// names.
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		search(searchView);
		searchView.setQueryHint("search report no.");
		searchView.setBackgroundResource(R.drawable.shape_search);
		return true;
	}

	private void search(SearchView searchView) {
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to SearchView's default handling, since the list
				// is already filtered as the text changes.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (mAdapter!=null) {
					// Filters on every keystroke; an empty string passes to the adapter's filter
					// like any other query.
					mAdapter.getFilter().filter(newText);
				}
				return true;
			}
		});
	}

	protected void startAnimatedActivity(Intent intent){
		startActivity(intent);
		// Must be called right after startActivity for the slide transition to apply to that
		// launch.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	//

	private void createPdfFile() throws FileNotFoundException {
		String storagePath = Environment.getExternalStorageDirectory()
				.toString();

		pdfDir = new File(storagePath + "/SiteReport");
		if (!pdfDir.exists()) {
			pdfDir.mkdirs();
		}

		// Repeats the folder creation unconditionally; it has no effect when the folder already
		// exists.
		pdfDir.mkdirs();
		// DIR
		pdfFile = new File(pdfDir, "SR-" + intRepID + ".pdf");
		// FILE
		fOut = new FileOutputStream(pdfFile);

		// previewPdf reopens the file through this string.
		reppdf = pdfFile.toString();

	}

	//	Auto open pdf
	private void openPdf() {
		String PDF = "application/pdf";
		String storagePath = Environment.getExternalStorageDirectory().toString();
		pdfDir = new File(storagePath + "/SiteReport");


		// Rebuilds the path createPdfFile used from intRepID alone, so it still relies on intRepID
		// being unchanged since the build.
		strPdfFile =  Environment.getExternalStorageDirectory().toString() + "/SiteReport/" + "SR-" + intRepID +".pdf"; // FILE
		strPdfFile = strPdfFile.toString();
		File file = new File(strPdfFile);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// The authority, package name plus ".fileprovider", must match a FileProvider declared for
		// this app, or getUriForFile throws.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), PDF);
		// NO_HISTORY keeps the viewer out of the back stack; the read grant on the next line lets
		// it open the content URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try {
			// ActivityNotFoundException means no installed app handles application/pdf; the user
			// gets a toast instead of a crash.
			startActivityForResult(intent, RQS_PDF);
			Log.e("IR", "No exception");
		} catch(ActivityNotFoundException e) {
			Log.e("IR", "error: " + e.getMessage());
			Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the whole report into doc in a fixed order: a number/date table, project text,
	 * work-type and weather tables, material, manpower and machinery tables, a photo note, the
	 * prepared-by block, then an annexure page of photos. It needs fOut open and the row fields
	 * filled. DocumentException is rethrown as IOException, giving callers one failure path.
	 */
	private void convertToPdf() throws IOException {
		Font fontSubTitle = new Font(Font.FontFamily.HELVETICA,
				18, Font.BOLD);
		Font fontHeading = new Font(Font.FontFamily.HELVETICA,
				14, Font.NORMAL);
		Font fontValue = new Font(Font.FontFamily.HELVETICA,
				12, Font.BOLD);
		Font fontPowered = new Font(Font.FontFamily.TIMES_ROMAN,
				10, Font.NORMAL);
		Font fontSmallGrey = new Font(Font.FontFamily.TIMES_ROMAN,
				8, Font.NORMAL);
		//Bold underlined value
		Font fontValueDing = new Font(Font.FontFamily.HELVETICA,
				12, Font.BOLD | Font.UNDERLINE);

		// Only the subtitle and heading fonts are recoloured; the value fonts keep the default
		// black.
		fontSubTitle.setColor(BaseColor.DARK_GRAY);
		fontHeading.setColor(BaseColor.DARK_GRAY);

		LineSeparator line = new LineSeparator();

		//General custom page size
		doc = new Document(PageSize.A4, 50, 50, 75, 50);

		// Start writing.
		try {
			// Binds doc to the open stream. The page event is registered before doc.open so its
			// onOpenDocument and first onStartPage run.
			writer = PdfWriter.getInstance(doc, fOut);
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);
			// in this section we can add all kinds of information 

			doc.open();

			//Table init
			PdfPTable tb1 = new PdfPTable( 2 );
			tb1.setWidthPercentage( 100f );
			tb1.setWidths( new float[] { 0.5f, 0.5f } );

			PdfPCell cell1 = new PdfPCell( new Phrase( "Site Report \n", fontSubTitle ) );
			PdfPCell cell2 = new PdfPCell( new Phrase( "" ) );

			cell1.setBorder( Rectangle.NO_BORDER );
			cell2.setBorder( Rectangle.NO_BORDER );
			tb1.addCell( cell1 );
			tb1.addCell( cell2 );


			//Copyright
			if (isSubscribed){
				Paragraph copyright = new Paragraph("Powered by: " + strCoName + "\n\n", fontPowered);
			} else {
				Paragraph copyright = new Paragraph("Powered by: Syrenix Sdn Bhd" + "\n\n",
						fontPowered);
			}

			// Relative widths 0.7 and 0.3 split the full content width 70% and 30%.
			PdfPTable tbRep = new PdfPTable(2);
			tbRep.setWidthPercentage(100f);
			tbRep.setWidths(new float[] {0.7f, 0.3f});

			PdfPCell cellRepNoTitle = new PdfPCell(new Phrase("Report No", fontHeading));
			PdfPCell cellRepDateTitle = new PdfPCell(new Phrase("Report Date", fontHeading));

			PdfPCell cellRepDate, cellRepNo;
			//Valid cell
			if (!repdate.equals("")){
				cellRepDate = new PdfPCell(new Phrase(repdate, fontValue)); }
			else {
				cellRepDate = new PdfPCell(new Phrase("N/A", fontValue));  }
			if (!repno.equals("")) {
				cellRepNo = new PdfPCell(new Phrase(repno, fontValue)); }
			else {
				cellRepNo = new PdfPCell(new Phrase("N/A", fontValue));  }
			//cell no-line for use
			cellRepNoTitle.setBorder(Rectangle.NO_BORDER);
			cellRepDate.setBorder(Rectangle.NO_BORDER);
			cellRepDateTitle.setBorder(Rectangle.NO_BORDER);
			cellRepNo.setBorder(Rectangle.NO_BORDER);
			//alignment
			cellRepDateTitle.setHorizontalAlignment(Element.ALIGN_LEFT);
			cellRepDate.setHorizontalAlignment(Element.ALIGN_LEFT);
			cellRepNoTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cellRepNo.setHorizontalAlignment(Element.ALIGN_RIGHT);

			//add table
			tbRep.addCell(cellRepDateTitle);
			tbRep.addCell(cellRepNoTitle);
			tbRep.addCell(cellRepDate);
			tbRep.addCell(cellRepNo);
			//add term table
			doc.add(tbRep);


			//			Report no
			Paragraph repno1 = new Paragraph("Report No: \n", fontHeading);
			repno1.setFont(fontValue);
			if (!repno.equals("")) {
				repno1.add(repno + "\n\n");
			} else {
				repno1.add("N/A" + "\n\n");
			}

			//Report date
			Paragraph repdate1 = new Paragraph("Report Date: \n", fontHeading);
			repdate1.setFont(fontValue);

			if (!repdate.equals("")) {
				repdate1.add(repdate + "\n\n");
			} else {
				repdate1.add("N/A" + "\n\n");
			}



			//        	SubTitle
			Paragraph protitle1 = new Paragraph("\n" + "Project Title: \n", fontHeading);
			protitle1.setFont(fontValue);
			//Protitle
			if (!protitle.equals("")) {
				protitle1.add(protitle + "\n\n");
			} else {
				protitle1.add("N/A" + "\n\n");
			}
			doc.add(protitle1);

			//Proloc
			Paragraph proloc1 = new Paragraph("Location: \n", fontHeading);
			proloc1.setFont(fontValue);

			if (!proloc.equals("")) {
				proloc1.add(proloc + "\n\n");
			} else {
				proloc1.add("N/A" + "\n\n");
			}   

			doc.add(proloc1);

			//Pro Desc LItem
			Paragraph proDesc1 = new Paragraph("Project Description: \n", fontHeading);
			proDesc1.setFont(fontValue);
			//Prodesc
			if (!prodesc.equals("")) {
				proDesc1.add(prodesc + "\n\n");
			} else {
				proDesc1.add("N/A" + "\n\n");
			}   

			doc.add(proDesc1);
			//Work Type
			Paragraph workType1 = new Paragraph("Work Type: \n", fontHeading);
			proDesc1.setFont(fontValue);
			doc.add(workType1);

			//Table work type
			PdfPTable tbWorkType = new PdfPTable(2);
			tbWorkType.setWidthPercentage(100f);
			tbWorkType.setWidths(new float[] {0.3f, 0.5f});

			//Check
			Phrase phraseCheck = new Phrase("");
			Font font = new Font(Font.FontFamily.ZAPFDINGBATS);
			phraseCheck.add(new Chunk("4", font));


			// Architecture Section

			PdfPCell cellWorkArch = new PdfPCell(new Phrase("Architecture", fontValue));
			PdfPCell cellWorkArchCheck;
			// Each work-type row follows the same rule: exactly "Yes" gets the shared check
			// phrase, anything else gets "-".
			if (arch.toString().equals("Yes")){
				cellWorkArchCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWorkArchCheck = new PdfPCell(new Phrase("-", fontValue));

			}

			// The 13-point indent lines the labels up with the indented description cells of the
			// cost tables.
			cellWorkArch.setIndent(13);
			cellWorkArchCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			//cell no-line for use
			cellWorkArch.setBorder(Rectangle.NO_BORDER);
			cellWorkArchCheck.setBorder(Rectangle.NO_BORDER);

			// Civil Section
			PdfPCell cellWorkCivil = new PdfPCell(new Phrase("Civil", fontValue));
			PdfPCell cellWorkCivilCheck;
			if (civil.toString().equals("Yes")){
				cellWorkCivilCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWorkCivilCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWorkCivil.setIndent(13);
			cellWorkCivilCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			cellWorkCivil.setBorder(Rectangle.NO_BORDER);
			cellWorkCivilCheck.setBorder(Rectangle.NO_BORDER);

			// Struc Section
			PdfPCell cellWorkStruc = new PdfPCell(new Phrase("Structural", fontValue));
			PdfPCell cellWorkStrucCheck;
			if (struc.toString().equals("Yes")){
				cellWorkStrucCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWorkStrucCheck = new PdfPCell(new Phrase("-", fontValue));

			}

			cellWorkStruc.setIndent(13);
			cellWorkStrucCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			cellWorkStruc.setBorder(Rectangle.NO_BORDER);
			cellWorkStrucCheck.setBorder(Rectangle.NO_BORDER);

			// Elec Section
			PdfPCell cellWorkElec = new PdfPCell(new Phrase("Electrical", fontValue));
			PdfPCell cellWorkElecCheck;
			if (elec.toString().equals("Yes")){
				cellWorkElecCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWorkElecCheck = new PdfPCell(new Phrase("-", fontValue));

			}

			cellWorkElec.setIndent(13);
			cellWorkElecCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			cellWorkElec.setBorder(Rectangle.NO_BORDER);
			cellWorkElecCheck.setBorder(Rectangle.NO_BORDER);

			// Mech Section
			PdfPCell cellWorkMech = new PdfPCell(new Phrase("Mechanical", fontValue));
			PdfPCell cellWorkMechCheck;
			if (mech.toString().equals("Yes")){
				cellWorkMechCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWorkMechCheck = new PdfPCell(new Phrase("-", fontValue));

			}

			cellWorkMech.setIndent(13);
			cellWorkMechCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			cellWorkMech.setBorder(Rectangle.NO_BORDER);
			cellWorkMechCheck.setBorder(Rectangle.NO_BORDER);

			// Five rows of two cells; adding them in label, mark order keeps each mark beside its
			// label.
			tbWorkType.addCell(cellWorkArch);
			tbWorkType.addCell(cellWorkArchCheck);
			tbWorkType.addCell(cellWorkCivil);
			tbWorkType.addCell(cellWorkCivilCheck);
			tbWorkType.addCell(cellWorkStruc);
			tbWorkType.addCell(cellWorkStrucCheck);
			tbWorkType.addCell(cellWorkElec);
			tbWorkType.addCell(cellWorkElecCheck);
			tbWorkType.addCell(cellWorkMech);
			tbWorkType.addCell(cellWorkMechCheck);

			//add table
			doc.add(tbWorkType);

			// Check weather
			Paragraph paraWeather = new Paragraph("\n" + "Weather Info: \n", fontHeading);
			paraWeather.setFont(fontValue);
			doc.add(paraWeather);

			PdfPTable tbWeather = new PdfPTable(2);
			tbWeather.setWidthPercentage(100f);
			tbWeather.setWidths(new float[] {0.3f, 0.5f});

			// Sunny Section
			PdfPCell cellWeatherSunny = new PdfPCell(new Phrase("Sunny", fontValue));
			PdfPCell cellWeatherSunnyCheck;
			// Weather rows use the same "Yes" test and layout as the work-type rows.
			if (sunny.toString().equals("Yes")){
				cellWeatherSunnyCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWeatherSunnyCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWeatherSunny.setIndent(13);
			cellWeatherSunnyCheck.setHorizontalAlignment(Element.ALIGN_LEFT);
			//General
			cellWeatherSunny.setBorder(Rectangle.NO_BORDER);
			cellWeatherSunnyCheck.setBorder(Rectangle.NO_BORDER);

			// Rainy Section
			PdfPCell cellWeatherRainy = new PdfPCell(new Phrase("Rainy", fontValue));
			PdfPCell cellWeatherRainyCheck;
			if (rainy.toString().equals("Yes")){
				cellWeatherRainyCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWeatherRainyCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWeatherRainy.setIndent(13);
			cellWeatherRainyCheck.setHorizontalAlignment    (Element.ALIGN_LEFT);
			//General
			cellWeatherRainy.setBorder(Rectangle.NO_BORDER);
			cellWeatherRainyCheck.setBorder(Rectangle.NO_BORDER);

			// Snowy Section
			PdfPCell cellWeatherSnowy = new PdfPCell(new Phrase("Snowy", fontValue));
			PdfPCell cellWeatherSnowyCheck;
			if (snowy.toString().equals("Yes")){
				cellWeatherSnowyCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWeatherSnowyCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWeatherSnowy.setIndent(13);
			cellWeatherSnowyCheck.setHorizontalAlignment    (Element.ALIGN_LEFT);
			//General
			cellWeatherSnowy.setBorder(Rectangle.NO_BORDER);
			cellWeatherSnowyCheck.setBorder(Rectangle.NO_BORDER);

			// Stormy Section
			PdfPCell cellWeatherStormy = new PdfPCell(new Phrase("Stormy", fontValue));
			PdfPCell cellWeatherStormyCheck;
			if (stormy.toString().equals("Yes")){
				cellWeatherStormyCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWeatherStormyCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWeatherStormy.setIndent(13);
			cellWeatherStormyCheck.setHorizontalAlignment    (Element.ALIGN_LEFT);
			//General
			cellWeatherStormy.setBorder(Rectangle.NO_BORDER);
			cellWeatherStormyCheck.setBorder(Rectangle.NO_BORDER);

			// Cloudy Section
			PdfPCell cellWeatherCloudy = new PdfPCell(new Phrase("Cloudy", fontValue));
			PdfPCell cellWeatherCloudyCheck;
			if (cloudy.toString().equals("Yes")){
				cellWeatherCloudyCheck = new PdfPCell(phraseCheck);
			}
			else{
				cellWeatherCloudyCheck = new PdfPCell(new Phrase("-", fontValue));

			}
			cellWeatherCloudy.setIndent(13);
			cellWeatherCloudyCheck.setHorizontalAlignment    (Element.ALIGN_LEFT);
			//General
			cellWeatherCloudy.setBorder(Rectangle.NO_BORDER);
			cellWeatherCloudyCheck.setBorder(Rectangle.NO_BORDER);

			tbWeather.addCell(cellWeatherSunny);
			tbWeather.addCell(cellWeatherSunnyCheck);
			tbWeather.addCell(cellWeatherRainy);
			tbWeather.addCell(cellWeatherRainyCheck);
			tbWeather.addCell(cellWeatherSnowy);
			tbWeather.addCell(cellWeatherSnowyCheck);
			tbWeather.addCell(cellWeatherStormy);
			tbWeather.addCell(cellWeatherStormyCheck);
			tbWeather.addCell(cellWeatherCloudy);
			tbWeather.addCell(cellWeatherCloudyCheck);

			//add table
			doc.add(tbWeather);

			//            Material Section
			doc.add(new Paragraph("\n" + "Material",fontHeading));

			// Material rows are keyed by the report id string set on the tap.
			cMaterial = mDatabase.readMaterial(repid);

			// Widths 0.7, 0.3 and 0.2 sum to 1.2, giving columns of about 58.3%, 25% and 16.7%.
			tbMat = new PdfPTable(3);
			tbMat.setWidthPercentage(100f);
			tbMat.setWidths(new float[] {0.7f, 0.3f, 0.2f});

			// The header row is added only when rows exist; a null or empty cursor prints "N/A" in
			// place of the table.
			if(cMaterial!=null&&cMaterial.getCount()>0){

				//GEt Title
				cellMatDescTitle = new PdfPCell( new Phrase( "Descriptions", fontPowered ) );
				cellMatUnitTitle = new PdfPCell( new Phrase( "No of Unit" , fontPowered ) );
				cellMatCostTitle = new PdfPCell( new Phrase( "Cost (" + strCurr + ")", fontPowered) );

				cellMatCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);

				cellMatDescTitle.setBorder( Rectangle.BOTTOM );
				cellMatUnitTitle.setBorder( Rectangle.BOTTOM );
				cellMatCostTitle.setBorder( Rectangle.BOTTOM );

				cellMatDescTitle.setIndent(13);

				tbMat.addCell(cellMatDescTitle);
				tbMat.addCell(cellMatUnitTitle);
				tbMat.addCell(cellMatCostTitle);

				if (cMaterial.moveToFirst()) {
					do {
						// The description gets two leading spaces on top of the 13-point indent.
						cellMatDesc = new PdfPCell( new Phrase( "  " + cMaterial.getString(cMaterial.getColumnIndex("matdesc")) ,
								fontValue ));
						cellMatUnit = new PdfPCell( new Phrase( cMaterial.getString(cMaterial.getColumnIndex("matunit")) ,
								fontValue ));
						cellMatCost = new PdfPCell( new Phrase( cMaterial.getString(cMaterial.getColumnIndex("matcost")) ,
								fontValue ));

						cellMatDesc.setBorder( Rectangle.NO_BORDER );
						cellMatUnit.setBorder( Rectangle.NO_BORDER );
						cellMatCost.setBorder( Rectangle.NO_BORDER );

						cellMatCost.setHorizontalAlignment(Element.ALIGN_RIGHT);

						cellMatDesc.setIndent(13);

						tbMat.addCell( cellMatDesc );
						tbMat.addCell( cellMatUnit );
						tbMat.addCell( cellMatCost );

					} while ( cMaterial.moveToNext() );
					// The table and the blank line after it are added only inside the row loop's
					// branch.
					doc.add( tbMat );
					doc.add(Chunk.NEWLINE);
				}
			}
			else{
				doc.add(new Paragraph("N/A \n\n",fontValue));
			}
			cMaterial.close();
			//            End check Material

			//            Manpower
			doc.add(new Paragraph("Manpower",fontHeading));

			cMan = mDatabase.readMan(repid);
			tbMan = new PdfPTable(3);
			tbMan.setWidthPercentage(100f);
			tbMan.setWidths(new float[] {0.7f, 0.3f, 0.2f});

			//            Check manpower whether it empty
			if (cMan!=null&&cMan.getCount()>0){

				//GEt Title
				cellManDescTitle = new PdfPCell( new Phrase( "Description", fontPowered ) );
				cellManUnitTitle = new PdfPCell( new Phrase( "No of Unit" , fontPowered ) );
				cellManCostTitle = new PdfPCell( new Phrase( "Cost (" + strCurr + ")", fontPowered ) );

				cellManDescTitle.setBorder( Rectangle.BOTTOM );
				cellManUnitTitle.setBorder( Rectangle.BOTTOM );
				cellManCostTitle.setBorder( Rectangle.BOTTOM );

				cellManCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cellManDescTitle.setIndent(13);

				tbMan.addCell(cellManDescTitle);
				tbMan.addCell(cellManUnitTitle);
				tbMan.addCell(cellManCostTitle);

				if (cMan.moveToFirst()) {
					do {
						cellManDesc = new PdfPCell( new Phrase( cMan.getString(cMan.getColumnIndex("mandesc")) , fontValue ));
						cellManUnit = new PdfPCell( new Phrase( cMan.getString(cMan.getColumnIndex("manunit")) , fontValue ));
						cellManCost = new PdfPCell( new Phrase( cMan.getString(cMan.getColumnIndex("mancost")) , fontValue ));

						cellManDesc.setBorder( Rectangle.NO_BORDER );
						cellManUnit.setBorder( Rectangle.NO_BORDER );
						cellManCost.setBorder( Rectangle.NO_BORDER );

						cellManCost.setHorizontalAlignment(Element.ALIGN_RIGHT);

						cellManDesc.setIndent(13);

						tbMan.addCell( cellManDesc );
						tbMan.addCell( cellManUnit );
						tbMan.addCell( cellManCost );

					} while ( cMan.moveToNext() );
					doc.add( tbMan );
					doc.add( Chunk.NEWLINE );
				}
			}
			else{
				doc.add(new Paragraph("N/A \n\n",fontValue));
			}
			cMan.close();
			//            End check Manpower


			doc.add(new Paragraph("Machinery",fontHeading));

			cMach = mDatabase.readMach(repid);
			tbMach = new PdfPTable(3);
			tbMach.setWidthPercentage(100f);
			tbMach.setWidths(new float[] {0.7f, 0.3f, 0.2f});

			// Same layout and empty-case rule as the material table.
			if(cMach!=null&&cMach.getCount()>0){
				//GEt Title
				cellMachDescTitle = new PdfPCell( new Phrase( "Description", fontPowered ) );
				cellMachUnitTitle = new PdfPCell( new Phrase( "No of Unit" , fontPowered ) );
				cellMachCostTitle = new PdfPCell( new Phrase( "Cost (" + strCurr + ")", fontPowered) );

				cellMachDescTitle.setBorder( Rectangle.BOTTOM );
				cellMachUnitTitle.setBorder( Rectangle.BOTTOM );
				cellMachCostTitle.setBorder( Rectangle.BOTTOM );

				cellMachCostTitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
				cellMachDescTitle.setIndent(13);

				tbMach.addCell(cellMachDescTitle);
				tbMach.addCell(cellMachUnitTitle);
				tbMach.addCell(cellMachCostTitle);

				if (cMach.moveToFirst()) {
					do {
						cellMachDesc = new PdfPCell( new Phrase( cMach.getString(cMach.getColumnIndex("machdesc")) , fontValue ));
						cellMachUnit = new PdfPCell( new Phrase( cMach.getString(cMach.getColumnIndex("machunit")) , fontValue ));
						cellMachCost = new PdfPCell( new Phrase( cMach.getString(cMach.getColumnIndex("machcost")) , fontValue ));

						cellMachDesc.setBorder( Rectangle.NO_BORDER );
						cellMachUnit.setBorder( Rectangle.NO_BORDER );
						cellMachCost.setBorder( Rectangle.NO_BORDER );

						cellMachCost.setHorizontalAlignment(Element.ALIGN_RIGHT);
						cellMachDesc.setIndent(13);

						tbMach.addCell( cellMachDesc );
						tbMach.addCell( cellMachUnit );
						tbMach.addCell( cellMachCost );

					} while ( cMach.moveToNext() );
					doc.add( tbMach );
					doc.add( Chunk.NEWLINE );
				}
			}
			else{
				doc.add(new Paragraph("N/A \n\n",fontValue));
			}
			cMach.close();
			//            End check Machinery


			//            Check Photo attachment
			doc.add(new Paragraph("Site Photo",fontHeading));
			cPhoto = mDatabase.readPhoto(repid);

			// This first query only decides between "See Annexure" and "N/A"; the photos
			// themselves are read again further down.
			if(cPhoto!=null&&cPhoto.getCount()>0){
				doc.add(new Paragraph("See Annexure",fontValue));
			}
			else{
				doc.add(new Paragraph("N/A",fontValue));
			}
			cPhoto.close();
			//             End check

			//            ELSE for free if prepared by - text

			if (isSubscribed) {
				// Sets sigFile to <external storage>/SR-Signature/signature.jpg before it is
				// opened below.
				loadSig();
				Paragraph preparedBy = new Paragraph("\n\n\n" + "Prepared By: \n", fontHeading);
				doc.add(preparedBy);

				//            Reporting Person
				FileInputStream sigStream = new FileInputStream(sigFile);
				Bitmap bmpPrSig = BitmapFactory.decodeStream(sigStream);
				sigStream.close();

				ByteArrayOutputStream streamPrSig = new ByteArrayOutputStream();
				// Re-encodes the decoded signature as PNG bytes for Image.getInstance; Android
				// ignores the quality argument for PNG.
				bmpPrSig.compress(Bitmap.CompressFormat.PNG, 100, streamPrSig);
				Image pdfPrSig = Image.getInstance(streamPrSig.toByteArray());
				// Fixed 120 by 50 points whatever the source's shape, so a signature of another
				// aspect ratio is stretched.
				pdfPrSig.scaleAbsolute(120, 50); // image width,height
				pdfPrSig.setAlignment(Image.LEFT);
				doc.add( pdfPrSig );

				// Name and designation come from getProfile and print under the signature image.
				Paragraph preparedBy1 = new Paragraph(strRepBy, fontValue);
				doc.add(preparedBy1);
				Paragraph tvPreparedDesig = new Paragraph(strDesig, fontHeading);
				doc.add(tvPreparedDesig);
			} else {
				//            Reporting Person
				Paragraph preparedBy = new Paragraph("\n\n\n" + "Prepared By: \n", fontHeading);
				doc.add(preparedBy);
				//            Signature not included
				Paragraph sigPr = new Paragraph("\n\n\n\n" + "........................................\n", fontPowered);
				doc.add(sigPr);
			}

// xxxxxxxxxxx start Check Photo Attachment for Annexure xxxxxxxxxx

			cPhoto = mDatabase.readPhoto(repid);
			if(cPhoto!=null&&cPhoto.getCount()>0) {
				//        New Page Alignment
				doc.newPage();
				Paragraph annexure = new Paragraph("Annexure - Site Photos: \n\n", fontHeading);
				doc.add(annexure);

				tbPhoto = new PdfPTable( 2 );
				tbPhoto.setWidthPercentage( 100f );
				// 70% of the width for the image and 30% for its description, one photo per row.
				tbPhoto.setWidths( new float[] { 0.7f, 0.3f } );


				if (cPhoto.moveToFirst()) {
					do {
						//            Convert bitmap
						InputStream photoStream = getContentResolver().openInputStream(
								Uri.parse(cPhoto.getString(cPhoto.getColumnIndex("photoloc"))));
						Bitmap bmp = BitmapFactory.decodeStream(photoStream);
						photoStream.close();
						// A photo that cannot be decoded stops the whole build; the task then
						// shows "Report not created: Photo unreadable".
						if (bmp == null) {
							throw new IOException("Photo unreadable");
						}

						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
						Image pdfImgPhoto = Image.getInstance(stream.toByteArray());
						// Every photo is forced to 500 by 400 points, regardless of its own
						// proportions.
						pdfImgPhoto.scaleAbsolute(500, 400); // image width,height
						pdfImgPhoto.setAlignment(Image.MIDDLE);

						cellPhoto = new PdfPCell();
						cellPhoto.setPadding(3);
						cellPhoto.setImage(pdfImgPhoto);

						Paragraph paraPhotoDesc = new Paragraph();
						Phrase phrPhotoDesc = new Phrase();
						phrPhotoDesc.add(cPhoto.getString(cPhoto.getColumnIndex("photodesc")));
						paraPhotoDesc.add(phrPhotoDesc);

						//  add image and desc
						tbPhoto.addCell(cellPhoto);
						// The description paragraph becomes the row's second cell, beside its
						// photo.
						tbPhoto.addCell(paraPhotoDesc);

					} while (cPhoto.moveToNext());
					doc.add(tbPhoto);
				}
			}
			cPhoto.close();

// xxxxxxxxxxx end Check Photo Attachment for Annexure xxxxxxxxxx

		}
		catch (DocumentException dex)  {
			Log.e("PDFCreator", "DocumentException:" + dex);
			// The DocumentException becomes the cause of the IOException, so its text reaches the
			// task's toast.
			throw new IOException(dex);
		}
		finally {
			// Closing runs even after an exception, ending the document that is already written.
			if (doc != null) {
				//close the document
				doc.close();
			}
		}
	}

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
	 * Falls back to the URI's own path when the resolver returns no cursor; otherwise it reads the
	 * DATA column of the first row.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		String path;
		if (cursor == null) {
			path = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = cursor.getString(idx);
			cursor.close();
		}
		return path;

	}

	/**
	 * The returned list goes to allProject, while the three text fields are read from GenItem
	 * statics right after the call.
	 */
	private void getProjectByID(String proid){
		//Load from DB
		allProject = mDatabase.getProjectByID(proid);

		protitle = GenItem.sProTitle;
		prodesc = GenItem.sProDesc;
		proloc = GenItem.sProLocation;
	}

	private void getReportByID(String repid){
		// As with the project lookup, the work-type and weather values are read from GenItem
		// statics after this call.
		allReport = mDatabase.getReportByID(repid);
		//get work type details
		arch = GenItem.sRepArch;
		civil = GenItem.sRepCivil;
		struc = GenItem.sRepStruc;
		elec = GenItem.sRepElec;
		mech = GenItem.sRepMech;
		//Weather

		sunny = GenItem.sRepWeaSunny;
		rainy = GenItem.sRepWeaRainy;
		snowy = GenItem.sRepWeaSnow;
		stormy = GenItem.sRepWeaStormy;
		cloudy = GenItem.sRepWeaCloudy;
	}

	/**
	 * Marshmallow Permission
	 */

	public static boolean hasPermissions(Context context, String... permissions) {
		// A null context or array skips the loop and reports true; otherwise the first permission
		// that is not granted returns false.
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
	 * Checked together in onCreate through hasPermissions.
	 */
	String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE };
	private static final int PERMISSIONS_REQUEST_CODE = 1112;

	private void requestPermissions(){
		ActivityCompat.requestPermissions(SubmitReport3.this , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Check Permissions Code
		if (requestCode == PERMISSIONS_REQUEST_CODE) {
			// An empty result array, as when the request is interrupted, is treated like a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				Log.e("value", "Permission Granted, Now you can use local drive .");

			} else {

				Log.e("value", "Permission Denied, You cannot use local drive .");

				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];

					// Each denied entry shows the settings snackbar, pointing the user to grant it
					// by hand.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						// user rejected the permission: direct to the app settings
						showLinkToSettingsSnackbar();
					}

				}
			}



		}

	}
	/**
	 * Show a snackbar explaining the permission request.
	 * Call {@link ActivityCompat#requestPermissions} again from its action.
	 */
	private void showRequestPermissionsSnackbar() {
		if (mContainer == null) {
			return;
		}

		Snackbar.make(mContainer, R.string.permission_rationale,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.btnOk, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// This action asks for READ_EXTERNAL_STORAGE and reuses the same request
						// code, so its answer reaches the same handler.
						ActivityCompat.requestPermissions(SubmitReport3.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
								PERMISSIONS_REQUEST_CODE);
					}
				})
				.show();
	}
	/**
	 * Show a snackbar inviting the user to go to the app's settings page
	 * to enable the denied permission manually.
	 */
	private void showLinkToSettingsSnackbar() {
		if (mContainer == null) {
			return;
		}

		Snackbar.make(mContainer, R.string.permission_denied_explanation,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.setting, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Build intent that displays the App settings screen.
						Intent intent = new Intent();
						intent.setAction(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Uses the literal package name rather than getPackageName when building
						// the settings URI.
						Uri uri = Uri.fromParts("package",
								"com.syrenix.sitereport", null);
						intent.setData(uri);
						// NEW_TASK starts the settings screen in its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				})
				.show();
	}

	private void getProfile() {
		sp = getSharedPreferences(PREF_COMPANY, Context.MODE_PRIVATE);
		// The company name falls back to a fixed default; the address and contact keys fall back
		// to empty strings.
		strCoName = sp.getString("CONAME", "Syrenix");
		// These two fall back to the fields' current values, which are null on the first call.
		strRepBy = sp.getString("REPORTBY", strRepBy);
		strDesig = sp.getString("DESIGNATION", strDesig);
		strCoAdd = sp.getString("COADD", "");
		strCoTel = sp.getString("COTEL", "");
		strCoFax = sp.getString("COFAX", "");
		strCoEmail = sp.getString("COEMAIL", "");
		strCoWeb = sp.getString("COWEB", "");
	}

	private void getStatus() {
		spSub = getSharedPreferences(PREF_SUBSCRIBED, Context.MODE_PRIVATE);
		// A missing key reads as an empty string, which never equals "SUBSCRIBED".
		strStatus = spSub.getString("SUBSCRIBE_STATUS","");

		if (strStatus.toString().equals("SUBSCRIBED")) {
			isSubscribed = true;
		} else {
			isSubscribed = false;
		}
		isSubscribed = true;
	}

	private void emailPdf() {
		String pdfSend10 = getResources().getString(R.string.pdf_sitereport);
		String pdfSend11 = getResources().getString(R.string.pdf_protitle);
		String pdfSend12 = getResources().getString(R.string.pdf_repdate);

		//Rep Title
		String strTitle = pdfSend10 + ":- \n\n";
		//Report Part
		String strProTitle = pdfSend11 + ": " + protitle + "\n";
		// The body reads "<title>:-", a blank line, then the project title line and the report
		// date line.
		String strReportDate = pdfSend12 + ":  " + repdate + "\n";

		// Uses the static pdfFile from the last createPdfFile, so the attachment is the file just
		// built.
		pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The message/rfc822 type limits the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");

		// Empty To and BCC arrays leave the recipients for the user to enter.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
		emailIntent.putExtra(android.content.Intent.EXTRA_BCC,
				new String[0]);

		// The subject is the report title resource directly followed by the date in brackets, with
		// no space between.
		emailIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				pdfSend10 + "(" + repdate + ")");
		emailIntent.putExtra(
				Intent.EXTRA_TEXT,
				strTitle + strProTitle + strReportDate);

		//attach the pdf file
		emailIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);

		// A chooser is shown on every send, even when only one email app is installed.
		startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_report)));
	}

	public void updatePdf() {

		// Long.parseLong throws NumberFormatException when sRepId is null or not numeric.
		_id = Long.parseLong( GenItem.sRepId );
	}



	private void previewPdf() {
		File pdfFile = new File(reppdf);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Passes a file URI with no read grant, unlike openPdf, which uses a FileProvider content
		// URI.
		intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		try {
			startActivityForResult(intent, RQS_PDF);
			Log.e("IR", "No exception");
		} catch(ActivityNotFoundException e) {
			Log.e("IR", "error: " + e.getMessage());
			Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A page event that draws the repeating header, page numbers and a total-pages template;
	 * onStartPage adds into the outer doc field, so it works only while convertToPdf has doc open.
	 */
	class TableHeader extends PdfPageEventHelper {
		String header;
		PdfTemplate total;

		public void setHeader(String header) {
			this.header = header;
		}

		@Override
		public void onOpenDocument(PdfWriter writer, Document document) {
			// Reserves a 30 by 16 point template when the document opens; onCloseDocument writes
			// the page count into it.
			total = writer.getDirectContent().createTemplate(30, 16);
		}

		//        Header pdf
		@Override
		public void onStartPage(PdfWriter writer, Document document) {
			LineSeparator line = new LineSeparator();

			Font fHead = new Font(Font.FontFamily.HELVETICA,
					10, Font.BOLD);
			Font fSubTitle = new Font(Font.FontFamily.HELVETICA,
					16, Font.BOLD);
			fSubTitle.setColor(BaseColor.DARK_GRAY);

			//Copyright
			Paragraph copyright;
			// The same flag as in convertToPdf chooses between the company-name credit and the
			// fixed credit.
			if (isSubscribed){
				copyright = new Paragraph("Powered by: " + strCoName, fHead);
			} else {
				copyright = new Paragraph("Powered by: Syrenix Sdn Bhd", fHead);
			}

			//table
			PdfPTable tb1 = new PdfPTable( 2 );
			tb1.setWidthPercentage( 100f );
			try {
				tb1.setWidths( new float[] { 0.5f, 0.5f } );
			} catch (DocumentException e2) {
				e2.printStackTrace();
			}

			PdfPCell cell1 = new PdfPCell( new Phrase( "Site Report", fSubTitle ) );
			PdfPCell cell2 = new PdfPCell( new Phrase( copyright ) );

			cell1.setBorder( Rectangle.NO_BORDER );
			cell2.setBorder( Rectangle.NO_BORDER );
			cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
			cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);

			//General
			cell1.setVerticalAlignment(Element.ALIGN_BOTTOM);
			cell2.setVerticalAlignment(Element.ALIGN_BOTTOM);

			//General Cell Padding
			cell1.setPaddingBottom(13);
			cell2.setPaddingBottom(13);



			tb1.addCell( cell1 );
			tb1.addCell( cell2 );

			try {
				// Added to the document flow, so the header takes the first lines of each page's
				// body; a DocumentException is printed and the page continues without it.
				doc.add(tb1);
				doc.add(new LineSeparator());
				LineSeparator lines = new LineSeparator();
				// The second rule is offset by 1 point, drawing a double line under the header.
				lines.setOffset(1);
				doc.add(lines);

				doc.add(Chunk.NEWLINE);
				Paragraph proload = new Paragraph("\n", fHead);
				doc.add(proload);
			} catch (DocumentException ex) {
				ex.printStackTrace();
			}
		}
		@Override
		public void onEndPage(PdfWriter writer, Document document) {
			// An empty phrase at x 50, y 30, the left end of the footer line.
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_LEFT,
					new Phrase(""),
					50,
					30, 0);

			//page number
			ColumnText.showTextAligned(writer.getDirectContent(),
					Element.ALIGN_RIGHT,//x
					new Phrase("page " + document.getPageNumber()),
					550,
					30,
					0);

		}
		// Write the total page count into the template
		@Override
		public void onCloseDocument(PdfWriter writer, Document document) {
			// Writes one less than the writer's page number into the template at (2, 2), with no
			// rotation.
			ColumnText.showTextAligned(total,
					Element.ALIGN_LEFT,
					new Phrase(String.valueOf(writer.getPageNumber() - 1)),
					2,
					2, 0);
		}
	}
	//Watermark text (sub)
	private void water() {
		PdfReader reader = null;
		PdfStamper stamper = null;
		int n = 0;
		try {
			// If opening fails n stays 0, so the stamping loop below never runs.
			reader = new PdfReader(strPdfFile);
			stamper = new PdfStamper(reader, new FileOutputStream(strPdfFile));
			n = reader.getNumberOfPages();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		PdfContentByte over;
		Rectangle pagesize;
		float x, y;
		for (int i = 1; i <= n; i++) {
			pagesize = reader.getPageSize(i);
			// The centre of each page; on A4 that is about x 297.5, y 421.
			x = (pagesize.getLeft() + pagesize.getRight()) / 2;
			y = (pagesize.getTop() + pagesize.getBottom()) / 2;
			over = stamper.getOverContent(i);
			// saveState and restoreState keep the stamp's font and position from affecting later
			// content on the page.
			over.saveState();

			Font FONT = new Font(Font.FontFamily.HELVETICA, 30);
			ColumnText.showTextAligned(over, Element.ALIGN_CENTER, new Phrase("My watermark (text)", FONT), x, y, 0);
			over.restoreState();
		}
	}
	//Watermark Image on background
	private void waterMark() {

	}

	private void loadSig() {
		// Gives <external storage>/SR-Signature/signature.jpg, the file convertToPdf decodes for
		// the signed block.
		strSigFileName = "signature";
		strSigFolderName = "SR-Signature";
		sigPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + strSigFolderName;

		String storagePath = Environment.getExternalStorageDirectory()
				.toString();

		sigDir = new File(storagePath + "/" + strSigFolderName);
		sigFile = new File(sigPath, strSigFileName + ".jpg");

	}

	//Asynctask class
	private class prepareSendAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background build begins.
			pDialog = ProgressDialog.show(SubmitReport3.this,
					getResources().getString(R.string.msg_wait),
					getResources().getString(R.string.msg_pdf_prepare));
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// The order matters: convertToPdf writes to the stream that createPdfFile opens.
				createPdfFile();
				convertToPdf();
			} catch (IOException e) {
				e.printStackTrace();
				// A non-null message marks failure; null means the PDF was written.
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			// A message from doInBackground means the PDF could not be made whole.
			if (results == null) {
				emailPdf();
			} else {
				Toast.makeText(SubmitReport3.this, "Report not created: " + results, Toast.LENGTH_LONG).show();
			}
			// Dismissed after either outcome, so the dialog never outlives the task.
			pDialog.dismiss();

		}

	}

	//Asynctask class
	public class pdfPreviewAsync extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the shared progress dialog for the preview build.
			pDialog = ProgressDialog.show(SubmitReport3.this,
					"Site Report...",
					"Creating report in PDF...");
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				createPdfFile();
				// Same build steps in the same order as the send task.
				convertToPdf();
			} catch (IOException e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String results) {
			super.onPostExecute(results);
			if (results == null) {
				// Opens the viewer only after a successful build; a failure shows its message
				// instead.
				openPdf();
			} else {
				Toast.makeText(SubmitReport3.this, "Report not created: " + results, Toast.LENGTH_LONG).show();
			}
			pDialog.dismiss();

		}

	}

	private boolean hasInternet() {
		// Looks the service up on every call instead of caching it.
		connectivityManager =(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected.
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		else
			return false;
	}

}
