/*
 * Robolectric tests of SubmitReport4, reached from ListReport's send icon. Tapping a report row
 * shows a dialog: its positive button writes the report as a PDF and opens it in a viewer, and its
 * negative button mails the PDF. The setup adds one project with two reports, plus materials,
 * labour, a machine and a photo for report id 2. Each test waits for the background job to launch
 * an Intent, then checks the content URI, the bytes served through it, and the PDF text read back
 * with iText. Failure paths expect the "Report not created" toast and no launched Intent.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.syrenix.sitereport.database.SqliteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** The submitted-report list: a report's PDF viewed or e-mailed, and the search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitReportTest {

    private final SqliteDatabase db = db();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aProjectWithTwoReports() throws Exception {
        // FileProvider keeps the folders it resolved in a static map, while each test gets its own
        // external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Storage permissions are granted so that the PDF can be written under external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The project gets id 1 and the reports ids 1 and 2; the material, labour, machine and
        // photo rows carry report id "2", so they belong to R-007.
        db.addProject(new ModelProject(0, "Harbour Bridge", "Pier 4", "Deck repair", "3.15", "101.7", ""));
        db.addReport(new ModelReport(0, "1", "Harbour Bridge", "A-100", "30/11/26", "", "", "ACTIVE", "", "",
                "No", "No", "No", "No", "No", "No", "No", "No", "No", "No"));
        db.addReport(new ModelReport(0, "1", "Harbour Bridge", "R-007", "01/12/26", "memo", "", "ACTIVE", "", "",
                "Yes", "No", "No", "No", "No", "No", "Yes", "No", "No", "No"));
        db.addMaterial(new ModelMaterial(0, "1", "2", "Cement", "20 bags", "150"));
        db.addMan(new ModelMan(0, "1", "2", "Mason", "3", "90"));
        db.addMach(new ModelMach(0, "1", "2", "Crane", "1", "400"));
        // A small PNG is written and its file URI stored, so the photo annexure has a picture to
        // load; one test deletes this file to make the job fail.
        File photo = new File(app.getFilesDir(), "slab.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.addPhoto(new ModelPhoto(0, "1", "2", Uri.fromFile(photo).toString(), "Slab poured"));
    }

    /** Opens the list as report R-007's Send button does and taps that report's row. */
    private SubmitReport4 tapReport() {
        ListReport list = start(ListReport.class, new Intent().putExtra("PROID", "1").putExtra("PROTITLE", "Harbour Bridge"));
        // The send icon of the first list row launches SubmitReport4, and its Intent is followed
        // so the screen gets the same extras.
        click(row((RecyclerView) list.findViewById(R.id.rvReport), 0).findViewById(R.id.ivSend));
        SubmitReport4 submit = (SubmitReport4) follow(list);
        RecyclerView rows = submit.findViewById(R.id.rvReport);
        assertEquals("R-007", text(row(rows, 0), R.id.repno));
        // A tap without movement selects the row and shows the dialog that the tests answer.
        touch(rows, row(rows, 0), 0);
        return submit;
    }

    private static File pdf() {
        // R-007 is report id 2, so its file is SR-2.pdf in the SiteReport folder.
        return pdf(2);
    }

    private static File pdf(int repid) {
        return new File(Environment.getExternalStorageDirectory(), "SiteReport/SR-" + repid + ".pdf");
    }

    /** The intent lets its receiver read the report's PDF through a content URI. */
    private void sharesThePdf(Intent intent, Uri uri, int repid) throws Exception {
        // A content scheme plus the read-grant flag lets another app open the file; the bytes read
        // through the resolver must equal the file on disk.
        assertEquals("content", uri.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(pdf(repid).toPath()), in.readAllBytes());
        }
    }

    /** The PDF job ended with the message that no report was made, and nothing was handed on. */
    private static void refused(Activity screen) {
        // The PDF job runs off the main thread, so the test polls until a toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Report not created"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The text of every page, after checking that the PDF reads back whole: no cross-reference
     * that the reader had to rebuild, and every image's compressed data inflating to its end.
     */
    private static String pdfText() throws Exception {
        PdfReader reader = new PdfReader(pdf().getPath());
        // isRebuilt is true when iText had to rebuild the cross-reference table to open the file.
        assertFalse("broken cross-reference", reader.isRebuilt());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            String onPage = PdfTextExtractor.getTextFromPage(reader, page);
            // Every page must carry the header and its own page number; a page that fails reports
            // the text that was extracted from it.
            assertTrue("page " + page + " unreadable: " + onPage, onPage.contains("Site Report") && onPage.contains("page " + page));
            text.append(onPage).append('\n');
        }
        // Object numbers start at 1. Each image stream's raw bytes are inflated in strict mode,
        // which gives null when the data is cut short or damaged.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject object = reader.getPdfObject(i);
            if (object instanceof PRStream && PdfName.IMAGE.equals(((PRStream) object).get(PdfName.SUBTYPE))) {
                assertNotNull("damaged image data", PdfReader.FlateDecode(PdfReader.getStreamBytesRaw((PRStream) object), true));
            }
        }
        return text.toString();
    }

    /** A noisy picture, so that it stays some hundred KB when compressed. */
    private static void photo(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise on every run, and random colours compress poorly,
        // which keeps the file large.
        Random noise = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is forced opaque, and the low 24 bits are random RGB.
                image.setPixel(x, y, 0xff000000 | noise.nextInt(0x1000000));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(format, 100, out);
        }
    }

    @Test
    public void viewWritesTheReportAsPdfAndHandsItToAViewer() throws Exception {
        // A language-only locale has no country currency, so the cost heading shows the generic
        // currency sign.
        Locale.setDefault(new Locale("en"));
        // 150 extra material rows push the table over several pages; the page count is checked
        // below.
        for (int i = 1; i <= 150; i++) {
            db.addMaterial(new ModelMaterial(0, "1", "2", "Sand lot " + i, i + " m3", "12"));
        }
        File site = new File(app.getFilesDir(), "site.png");
        photo(site, 400, 300, Bitmap.CompressFormat.PNG);
        // Confirms that the noise kept the file large, so the PDF must embed a big image.
        assertTrue(site.length() > 300_000);
        db.addPhoto(new ModelPhoto(0, "1", "2", Uri.fromFile(site).toString(), "North wall"));

        SubmitReport4 submit = tapReport();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Peek leaves the Intent queued, so the next line can take it.
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);

        Intent view = shadowOf(submit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        sharesThePdf(view, view.getData(), 2);
        // Only one activity may be launched.
        assertNull(shadowOf(submit).getNextStartedActivity());

        String all = pdfText();
        // "Sand lot 1 " ends in a space, so it cannot be matched by "Sand lot 10" to "Sand lot
        // 150".
        for (String expected : new String[] {"R-007", "01/12/26", "Harbour Bridge", "Pier 4", "Deck repair",
                "Cost (\u00a4)", "Cement", "20 bags", "Sand lot 1 ", "Sand lot 150", "Mason", "Crane", "See Annexure",
                "Annexure - Site Photos", "Slab poured", "North wall"}) {
            assertTrue(expected + " missing from:\n" + all, all.contains(expected));
        }
        PdfReader reader = new PdfReader(pdf().getPath());
        assertTrue(reader.getNumberOfPages() > 4);
        // The photo annexure comes last, on the final page.
        assertTrue(PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages()).contains("Annexure - Site Photos"));
        // Without a subscription, the footer carries the default credit.
        assertTrue(all.contains("Powered by: Brightfield Apps Ltd"));

        // The PDF path is replaced by an empty folder, so writing the file fails and the second
        // run must be refused.
        assertTrue(pdf().delete() && pdf().mkdir());
        SubmitReport4 again = tapReport();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        refused(again);
    }

    @Test
    public void aSubscribersPdfCarriesTheirCompanyAndSignature() throws Exception {
        // With the subscription active, the company name, reporter and designation saved in
        // Profile's preferences replace the default footer credit.
        ProfileTest.subscribe();
        // PREF_COMPANY is an instance field, so a Profile is constructed just to read the
        // preferences name.
        app.getSharedPreferences(new Profile().PREF_COMPANY, Context.MODE_PRIVATE).edit()
                .putString("CONAME", "Acme Builders").putString("REPORTBY", "J. Tan")
                .putString("DESIGNATION", "Site Engineer").commit();
        // The signature is read from this fixed path under external storage, this time as a JPEG.
        File signature = new File(Environment.getExternalStorageDirectory(), "SR-Signature/signature.jpg");
        signature.getParentFile().mkdirs();
        photo(signature, 400, 130, Bitmap.CompressFormat.JPEG);

        SubmitReport4 submit = tapReport();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);

        String all = pdfText();
        assertTrue(all, all.contains("Powered by: Acme Builders"));
        assertTrue(all, all.contains("J. Tan"));
        assertTrue(all, all.contains("Site Engineer"));
        // The default credit must be gone once a company name is set.
        assertFalse(all.contains("Brightfield"));
        assertTrue(all.contains("Slab poured"));
    }

    @Test
    public void sendMailsThePdfOrAsksForAConnection() throws Exception {
        SubmitReport4 submit = tapReport();
        // The negative button takes the mail path.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(submit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail Intent in EXTRA_INTENT, and the PDF travels in EXTRA_STREAM.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        sharesThePdf(mail, mail.getParcelableExtra(Intent.EXTRA_STREAM), 2);
        assertTrue(pdf().length() > 0);

        // Deleting the setup photo makes the job fail, so mailing is refused as well.
        assertTrue(new File(app.getFilesDir(), "slab.png").delete());
        SubmitReport4 noPhoto = tapReport();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        refused(noPhoto);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the mail path stops with a message on the screen, and nothing is
        // launched.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SubmitReport4 offline = tapReport();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shows(offline, "You need internet connection!"));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void searchKeepsTheMatchingReportNumberAndATapOpensThatReport() throws Exception {
        // Started without extras, the screen lists both reports from the setup.
        SubmitReport4 submit = start(SubmitReport4.class, new Intent());
        RecyclerView rows = submit.findViewById(R.id.rvReport);
        assertEquals(2, rows.getAdapter().getItemCount());

        menu(submit, R.id.search);
        // A lower-case query still keeps A-100, so matching ignores case; the filter finishes on
        // another thread, hence the wait.
        submit.searchView.setQuery("a-1", false);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("A-100", text(row(rows, 0), R.id.repno));

        // The filtered row 0 is A-100 (id 1), while unfiltered row 0 was R-007. The shared file
        // must therefore be SR-1, which proves the tap uses the filtered position.
        touch(rows, row(rows, 0), 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent view = shadowOf(submit).getNextStartedActivity();
        sharesThePdf(view, view.getData(), 1);
        // An empty query brings both rows back, and search also checks that performFiltering
        // leaves the shown rows unchanged.
        search(rows, "", 2);
    }
}
